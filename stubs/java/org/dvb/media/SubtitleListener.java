// Stand-in for the DVB API (org.dvb.media), not the API itself: only what this project uses.
package org.dvb.media;

import java.util.EventObject;

public interface SubtitleListener
{
	public void subtitleStatusChanged(EventObject event);
}
