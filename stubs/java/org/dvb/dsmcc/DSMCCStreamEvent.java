// Stand-in for the DVB API (org.dvb.dsmcc), not the API itself: only what this project uses.
package org.dvb.dsmcc;

import java.util.Vector;

/**
 * A stream event object that an application subscribes to the title context; each playlist mark
 * the context hands it goes on to the listeners added here.
 */
public class DSMCCStreamEvent
{
	private Vector mListeners = new Vector();

	public void addEventListener(StreamEventListener l)
	{
		mListeners.add(l);
	}

	public void notifyPlaylistMarkEvent(int mark)
	{
		for (int i = 0; i < mListeners.size(); i++)
			((StreamEventListener)mListeners.elementAt(i)).receiveStreamEvent(new StreamEvent(this, mark));
	}
}
