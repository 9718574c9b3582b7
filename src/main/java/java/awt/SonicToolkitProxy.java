package java.awt;

import sun.awt.SunToolkit;

/**
 * This class is a Proxy for the SonicToolkit class.
 * It lives in the java.awt package and extends
 * sun.awt.SunToolkit.
 */

public abstract class SonicToolkitProxy extends SunToolkit
{
	/**
	 * Subclasses supply an image of width by height pixels for target.
	 */
	public abstract Image createImage(Component target, int width, int height);
}
