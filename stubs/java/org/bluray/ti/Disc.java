// Stand-in for the BD-J API (org.bluray.ti), not the API itself: only what this project uses.
package org.bluray.ti;

public class Disc
{
	/** Answered by the player device. */
	public native String getId();
}
