// Stand-in for the DVB API (org.dvb.media), not the API itself: only what this project uses.
package org.dvb.media;

public interface VideoFormatListener
{
	public void receiveVideoFormatEvent(VideoFormatEvent event);
}
