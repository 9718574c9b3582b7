// Stand-in for the BD-J API (org.bluray.media), not the API itself: only what this project uses.
package org.bluray.media;

public interface AngleChangeListener
{
	public void angleChange(AngleChangeEvent e);
}
