// Stand-in for the BD-J API (org.bluray.media), not the API itself: only what this project uses.
package org.bluray.media;

import java.util.EventObject;

public class AngleChangeEvent extends EventObject
{
	private int mAngle;

	public AngleChangeEvent(AngleControl source, int angle)
	{
		super(source);
		mAngle = angle;
	}

	public int getAngle()
	{
		return mAngle;
	}
}
