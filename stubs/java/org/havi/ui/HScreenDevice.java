// Stand-in for the HAVi API (org.havi.ui), not the API itself: only what this project uses.
package org.havi.ui;

import java.util.Arrays;

import org.davic.resources.ResourceClient;

public abstract class HScreenDevice
{
	private ResourceClient client;

	public abstract String getIDstring();

	public boolean reserveDevice(ResourceClient client)
	{
		this.client = client;
		return true;
	}

	/**
	 * -1 when a REQUIRED (REQUIRED_NOT) pixel resolution or aspect ratio fails (holds), otherwise
	 * one for each PREFERRED (PREFERRED_NOT) one that holds (fails). Other preferences are passed over.
	 */
	protected int getMatchStrength(HScreenConfiguration configuration, HScreenConfigTemplate template)
	{
		int resolution = match(template, HScreenConfigTemplate.PIXEL_RESOLUTION, configuration.getPixelResolution());
		int aspectRatio = match(template, HScreenConfigTemplate.PIXEL_ASPECT_RATIO, configuration.getPixelAspectRatio());
		return resolution < 0 || aspectRatio < 0 ? -1 : resolution + aspectRatio;
	}

	private static int match(HScreenConfigTemplate template, int preference, Object value)
	{
		int priority = template.getPreferencePriority(preference);
		boolean holds = value.equals(template.getPreferenceObject(preference));
		if (priority == HScreenConfigTemplate.REQUIRED || priority == HScreenConfigTemplate.REQUIRED_NOT)
			return holds == (priority == HScreenConfigTemplate.REQUIRED) ? 0 : -1;
		if (priority == HScreenConfigTemplate.PREFERRED || priority == HScreenConfigTemplate.PREFERRED_NOT)
			return holds == (priority == HScreenConfigTemplate.PREFERRED) ? 1 : 0;
		return 0;
	}

	/** The first configuration of the highest strength, or null when every one gives -1. */
	HScreenConfiguration bestConfiguration(HScreenConfiguration[] configurations, HScreenConfigTemplate template)
	{
		HScreenConfiguration best = null;
		int bestStrength = -1;
		for (HScreenConfiguration configuration : configurations) {
			int strength = getMatchStrength(configuration, template);
			if (strength > bestStrength) {
				best = configuration;
				bestStrength = strength;
			}
		}
		return best;
	}

	/** A configuration can be set only on a reserved device and only to one of its own. */
	void checkConfiguration(HScreenConfiguration configuration, HScreenConfiguration[] configurations)
			throws HPermissionDeniedException, HConfigurationException
	{
		if (client == null)
			throw new HPermissionDeniedException("device not reserved");
		if (!Arrays.asList(configurations).contains(configuration))
			throw new HConfigurationException("not a configuration of this device");
	}
}
