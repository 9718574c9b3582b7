package com.syrafen.javax.media;

import java.io.IOException;

import javax.media.Duration;
import javax.media.Time;
import javax.media.protocol.DataSource;

import org.bluray.net.BDLocator;
import org.davic.net.InvalidLocatorException;

/**
 * Data source for "bd://" locators. It carries no data: BDPlayer plays the disc natively.
 */
public class BDDataSource extends DataSource {

	public String getContentType() {
		return "bd";
	}

	// Only checks that the locator is a valid BDLocator.
	public void connect() throws IOException {
		try {
			new BDLocator(getLocator().toExternalForm());
		} catch (InvalidLocatorException e) {
			throw new IOException("BDDataSource: invalid locator " + getLocator(), e);
		}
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
