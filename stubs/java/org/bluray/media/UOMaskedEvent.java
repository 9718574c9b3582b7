// Stand-in for the BD-J API (org.bluray.media), not the API itself: only what this project uses.
package org.bluray.media;

import java.util.EventObject;

public class UOMaskedEvent extends EventObject
{
	private int mPosition;

	public UOMaskedEvent(UOMaskTableControl source, int position)
	{
		super(source);
		mPosition = position;
	}

	public int getPosition()
	{
		return mPosition;
	}
}
