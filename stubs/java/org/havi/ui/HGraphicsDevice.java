// Stand-in for the HAVi API (org.havi.ui), not the API itself: only what this project uses.
package org.havi.ui;

/** Its current configuration is the default one until another is set. */
public abstract class HGraphicsDevice extends HScreenDevice
{
	private HGraphicsConfiguration current;

	public abstract HGraphicsConfiguration[] getConfigurations();

	public abstract HGraphicsConfiguration getDefaultConfiguration();

	public HGraphicsConfiguration getCurrentConfiguration()
	{
		return current != null ? current : getDefaultConfiguration();
	}

	public HGraphicsConfiguration getBestConfiguration(HGraphicsConfigTemplate template)
	{
		return (HGraphicsConfiguration) bestConfiguration(getConfigurations(), template);
	}

	public boolean setGraphicsConfiguration(HGraphicsConfiguration configuration)
			throws SecurityException, HPermissionDeniedException, HConfigurationException
	{
		checkConfiguration(configuration, getConfigurations());
		current = configuration;
		return true;
	}
}
