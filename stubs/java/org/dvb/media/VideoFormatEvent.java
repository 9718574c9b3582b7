// Stand-in for the DVB API (org.dvb.media), not the API itself: only what this project uses.
package org.dvb.media;

import java.util.EventObject;

public class VideoFormatEvent extends EventObject
{
	public VideoFormatEvent(Object source)
	{
		super(source);
	}
}
