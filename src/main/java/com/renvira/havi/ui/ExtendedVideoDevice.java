package com.renvira.havi.ui;

/**
 * The video device of a port.
 */
public interface ExtendedVideoDevice {

	public ExtendedScreen getScreen();
}
