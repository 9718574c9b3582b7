// Stand-in for the DVB API (org.dvb.dsmcc), not the API itself: only what this project uses.
package org.dvb.dsmcc;

import java.util.EventObject;

public class StreamEvent extends EventObject
{
	private int mEventId;

	public StreamEvent(DSMCCStreamEvent source, int eventId)
	{
		super(source);
		mEventId = eventId;
	}

	public int getEventId()
	{
		return mEventId;
	}
}
