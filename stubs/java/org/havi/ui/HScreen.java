// Stand-in for the HAVi API (org.havi.ui), not the API itself: only what this project uses.
package org.havi.ui;

import com.renvira.havi.ui.port.generic.GenericScreen;

public abstract class HScreen
{
	private static HScreen defaultScreen;

	/** The generic port's screen, created on first use. */
	public static synchronized HScreen getDefaultHScreen()
	{
		if (defaultScreen == null)
			defaultScreen = new GenericScreen();
		return defaultScreen;
	}

	public abstract HVideoDevice getDefaultHVideoDevice();

	public abstract HGraphicsDevice getDefaultHGraphicsDevice();

	public abstract HBackgroundDevice getDefaultHBackgroundDevice();
}
