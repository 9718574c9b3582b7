// Stand-in for the DAVIC API (org.davic.media), not the API itself: only what this project uses.
package org.davic.media;

import java.util.EventObject;

public class MediaTimeEvent extends EventObject
{
	private long mEventTime;
	private int mEventId;

	public MediaTimeEvent(Object source, long eventTime, int eventId)
	{
		super(source);
		mEventTime = eventTime;
		mEventId = eventId;
	}

	public long getEventTime()
	{
		return mEventTime;
	}

	public int getEventId()
	{
		return mEventId;
	}
}
