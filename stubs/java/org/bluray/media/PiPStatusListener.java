// Stand-in for the BD-J API (org.bluray.media), not the API itself: only what this project uses.
package org.bluray.media;

public interface PiPStatusListener
{
	public void piPStatusChange(PiPStatusEvent e);
}
