// Stand-in for the HAVi API (org.havi.ui), not the API itself: only what this project uses.
package org.havi.ui;

import java.awt.Dimension;

/**
 * Best-configuration search weighs only pixel resolution and aspect ratio; HAVi weighs every
 * preference the template sets.
 */
public abstract class HVideoDevice extends HScreenDevice
{
	public abstract HVideoConfiguration[] getConfigurations();

	public abstract HVideoConfiguration getDefaultConfiguration();

	public abstract HVideoConfiguration getCurrentConfiguration();

	public abstract boolean setVideoConfiguration(HVideoConfiguration hvc)
			throws SecurityException, HPermissionDeniedException, HConfigurationException;

	public abstract Object getVideoSource() throws SecurityException, HPermissionDeniedException;

	public abstract Object getVideoController() throws SecurityException, HPermissionDeniedException;

	public abstract Dimension getScreenAspectRatio();

	public HVideoConfiguration getBestConfiguration(HVideoConfigTemplate hvct)
	{
		return (HVideoConfiguration) bestConfiguration(getConfigurations(), hvct);
	}
}
