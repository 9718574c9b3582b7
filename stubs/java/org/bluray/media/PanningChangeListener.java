// Stand-in for the BD-J API (org.bluray.media), not the API itself: only what this project uses.
package org.bluray.media;

public interface PanningChangeListener
{
	public void panningChange(PanningChangeEvent e);
}
