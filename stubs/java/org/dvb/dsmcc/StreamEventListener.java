// Stand-in for the DVB API (org.dvb.dsmcc), not the API itself: only what this project uses.
package org.dvb.dsmcc;

public interface StreamEventListener
{
	public void receiveStreamEvent(StreamEvent e);
}
