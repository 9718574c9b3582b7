// Stand-in for the HAVi API (org.havi.ui), not the API itself: only what this project uses.
package org.havi.ui;

import java.awt.Dimension;

public abstract class HScreenConfiguration
{
	private final Dimension pixelAspectRatio, pixelResolution;

	protected HScreenConfiguration(Dimension pixelAspectRatio, Dimension pixelResolution)
	{
		this.pixelAspectRatio = pixelAspectRatio;
		this.pixelResolution = pixelResolution;
	}

	public Dimension getPixelAspectRatio()
	{
		return pixelAspectRatio;
	}

	public Dimension getPixelResolution()
	{
		return pixelResolution;
	}

	/** Fills a template with this configuration's pixel resolution at REQUIRED. */
	<T extends HScreenConfigTemplate> T template(T template)
	{
		template.setPreference(HScreenConfigTemplate.PIXEL_RESOLUTION, pixelResolution, HScreenConfigTemplate.REQUIRED);
		return template;
	}
}
