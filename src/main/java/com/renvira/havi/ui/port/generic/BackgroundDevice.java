/*
 * Gives the screen's background device its configurations, built once in the constructor from
 * GenericScreen.RESOLUTIONS so they keep the same index order as the graphics device's.
 */
package com.renvira.havi.ui.port.generic;

import java.awt.Dimension;

import org.havi.ui.HBackgroundConfiguration;
import org.havi.ui.HBackgroundDevice;

/**
 * One square-pixel configuration for each of the screen's resolutions; 1920x1080 is the default.
 */
class BackgroundDevice extends HBackgroundDevice {

	private HBackgroundConfiguration[] configurations = new HBackgroundConfiguration[GenericScreen.RESOLUTIONS.length];

	BackgroundDevice() {
		for (int i = 0; i < configurations.length; i++)
			configurations[i] = new HBackgroundConfiguration(new Dimension(1, 1), new Dimension(GenericScreen.RESOLUTIONS[i]));
	}

	public String getIDstring() {
		return "Generic Background Device";
	}

	public HBackgroundConfiguration[] getConfigurations() {
		return configurations;
	}

	public HBackgroundConfiguration getDefaultConfiguration() {
		// RESOLUTIONS lists the default first, so reordering that array changes the default here.
		return configurations[0];
	}
}
