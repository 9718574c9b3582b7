/*
 * Pairs a pixel aspect ratio and resolution with a keep-resolution flag; getConfigTemplate turns
 * all three into a BDVideoConfigTemplate describing this configuration, so it can be compared with
 * the templates callers give the video device.
 */
package com.renvira.havi.ui.port.generic;

import java.awt.Dimension;

import org.bluray.ui.BDVideoConfigTemplate;
import org.havi.ui.HVideoConfigTemplate;
import org.havi.ui.HVideoConfiguration;

public class VideoConfiguration extends HVideoConfiguration {

	private final boolean keepResolution;

	VideoConfiguration(VideoDevice device, Dimension pixelAspectRatio, Dimension resolution) {
		// The three-argument form leaves keep-resolution off.
		this(device, pixelAspectRatio, resolution, false);
	}

	VideoConfiguration(VideoDevice device, Dimension pixelAspectRatio, Dimension resolution, boolean keepResolution) {
		super(pixelAspectRatio, resolution);
		this.keepResolution = keepResolution;
	}

	public boolean getKeepResolution() {
		return keepResolution;
	}

	/**
	 * A new template each call: resolution and pixel aspect ratio at REQUIRED and, for a
	 * keep-resolution configuration, preference 0x0010 at REQUIRED too.
	 */
	public HVideoConfigTemplate getConfigTemplate() {
		BDVideoConfigTemplate template = new BDVideoConfigTemplate();
		template.setPreference(HVideoConfigTemplate.PIXEL_RESOLUTION, getPixelResolution(), HVideoConfigTemplate.REQUIRED);
		template.setPreference(HVideoConfigTemplate.PIXEL_ASPECT_RATIO, getPixelAspectRatio(), HVideoConfigTemplate.REQUIRED);
		// Without the flag, 0x0010 is left unset rather than marked REQUIRED_NOT.
		if (keepResolution)
			template.setPreference(0x0010, HVideoConfigTemplate.REQUIRED);
		return template;
	}
}
