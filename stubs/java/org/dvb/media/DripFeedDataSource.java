// Stands in for the DVB API class org.dvb.media.DripFeedDataSource; it is not that API.
package org.dvb.media;

import javax.media.Duration;
import javax.media.Time;
import javax.media.protocol.DataSource;

/**
 * Data source for "dripfeed://" locators, played by VideoPlayer. It holds no data.
 */
public class DripFeedDataSource extends DataSource {

	public DripFeedDataSource() {
	}

	public String getContentType() {
		return "video/dvb.mpeg.drip";
	}

	public void connect() {
	}

	public void disconnect() {
	}

	public void start() {
	}

	public void stop() {
	}

	public Time getDuration() {
		return Duration.DURATION_UNKNOWN;
	}

	public Object[] getControls() {
		return new Object[0];
	}

	public Object getControl(String controlType) {
		return null;
	}
}
