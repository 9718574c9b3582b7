// Stand-in for the HAVi API (org.havi.ui), not the API itself: only what this project uses.
package org.havi.ui;

import java.util.HashMap;
import java.util.Map;

/** Keeps a priority and an object for each preference it is given. */
public abstract class HScreenConfigTemplate
{
	public static final int REQUIRED = 1, PREFERRED = 2, DONT_CARE = 3, PREFERRED_NOT = 4, REQUIRED_NOT = 5;

	public static final int PIXEL_ASPECT_RATIO = 1, PIXEL_RESOLUTION = 2, SCREEN_RECTANGLE = 3;

	private final Map<Integer, Integer> priorities = new HashMap<>();

	private final Map<Integer, Object> objects = new HashMap<>();

	public void setPreference(int preference, int priority)
	{
		priorities.put(preference, priority);
	}

	public void setPreference(int preference, Object object, int priority)
	{
		priorities.put(preference, priority);
		objects.put(preference, object);
	}

	/** DONT_CARE for a preference never set. */
	public int getPreferencePriority(int preference)
	{
		return priorities.getOrDefault(preference, DONT_CARE);
	}

	public Object getPreferenceObject(int preference)
	{
		return objects.get(preference);
	}
}
