package com.syrafen.javax.media;

import java.io.IOException;

import org.bluray.net.BDLocator;
import org.davic.net.InvalidLocatorException;

/**
 * Data source for "bd://" locators. It carries no data: BDPlayer plays the disc natively.
 */
public class BDDataSource extends DataSourceImpl {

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
}
