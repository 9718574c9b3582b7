package com.syrafen.javax.media;

import javax.media.Duration;
import javax.media.Time;
import javax.media.protocol.DataSource;

/**
 * What the platform's data sources share: they are not started or stopped, have no controls and
 * no known duration.
 */
public abstract class DataSourceImpl extends DataSource {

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
