// Stand-in for the BD-J API (org.bluray.ti), not the API itself: only what this project uses.
package org.bluray.ti;

/**
 * The disc manager of the one drive; its disc's id comes from the player device.
 */
public class DiscManager
{
	private static final DiscManager sInstance = new DiscManager();
	private final Disc mDisc = new Disc();

	public static DiscManager getDiscManager()
	{
		return sInstance;
	}

	public Disc getCurrentDisc()
	{
		return mDisc;
	}
}
