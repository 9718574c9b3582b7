// Stand-in for the HAVi API (org.havi.ui), not the API itself: only what this project uses.
package org.havi.ui;

import java.awt.Dimension;

public class HGraphicsConfiguration extends HScreenConfiguration
{
	public HGraphicsConfiguration(Dimension pixelAspectRatio, Dimension pixelResolution)
	{
		super(pixelAspectRatio, pixelResolution);
	}

	/** A new template each call, holding this configuration's pixel resolution at REQUIRED. */
	public HGraphicsConfigTemplate getConfigTemplate()
	{
		return template(new HGraphicsConfigTemplate());
	}
}
