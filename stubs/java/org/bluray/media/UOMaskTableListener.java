// Stand-in for the BD-J API (org.bluray.media), not the API itself: only what this project uses.
package org.bluray.media;

public interface UOMaskTableListener
{
	public void receiveUOMaskTableChangedEvent(UOMaskTableChangedEvent e);
	public void receiveUOMaskedEvent(UOMaskedEvent e);
}
