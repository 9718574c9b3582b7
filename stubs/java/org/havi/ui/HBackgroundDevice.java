// Stand-in for the HAVi API (org.havi.ui), not the API itself: only what this project uses.
package org.havi.ui;

/** Its current configuration is the default one until another is set. */
public abstract class HBackgroundDevice extends HScreenDevice
{
	private HBackgroundConfiguration current;

	public abstract HBackgroundConfiguration[] getConfigurations();

	public abstract HBackgroundConfiguration getDefaultConfiguration();

	public HBackgroundConfiguration getCurrentConfiguration()
	{
		return current != null ? current : getDefaultConfiguration();
	}

	public HBackgroundConfiguration getBestConfiguration(HBackgroundConfigTemplate template)
	{
		return (HBackgroundConfiguration) bestConfiguration(getConfigurations(), template);
	}

	public boolean setBackgroundConfiguration(HBackgroundConfiguration configuration)
			throws SecurityException, HPermissionDeniedException, HConfigurationException
	{
		checkConfiguration(configuration, getConfigurations());
		current = configuration;
		return true;
	}
}
