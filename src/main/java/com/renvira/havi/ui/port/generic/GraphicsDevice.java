/*
 * Supplies the graphics device's configurations, made in the constructor from
 * GenericScreen.RESOLUTIONS and then returned as the same array on each getConfigurations call.
 */
package com.renvira.havi.ui.port.generic;

import java.awt.Dimension;

import org.havi.ui.HGraphicsConfiguration;
import org.havi.ui.HGraphicsDevice;

/**
 * One square-pixel configuration for each of the screen's resolutions; 1920x1080 is the default.
 */
class GraphicsDevice extends HGraphicsDevice {

	private HGraphicsConfiguration[] configurations = new HGraphicsConfiguration[GenericScreen.RESOLUTIONS.length];

	GraphicsDevice() {
		for (int i = 0; i < configurations.length; i++)
			configurations[i] = new HGraphicsConfiguration(new Dimension(1, 1), new Dimension(GenericScreen.RESOLUTIONS[i]));
	}

	public String getIDstring() {
		return "Generic Graphics Device";
	}

	public HGraphicsConfiguration[] getConfigurations() {
		return configurations;
	}

	public HGraphicsConfiguration getDefaultConfiguration() {
		return configurations[0];
	}
}
