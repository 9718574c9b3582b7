// Stands in for the DVB API class org.dvb.media.DripFeedDataSource; it is not that API.
package org.dvb.media;

import com.syrafen.javax.media.DataSourceImpl;

/**
 * Data source for "dripfeed://" locators, played by VideoPlayer. It holds no data.
 */
public class DripFeedDataSource extends DataSourceImpl {

	public String getContentType() {
		return "video/dvb.mpeg.drip";
	}

	public void connect() {
	}

	public void disconnect() {
	}
}
