// Stand-in for the BD-J API (org.bluray.media), not the API itself: only what this project uses.
package org.bluray.media;

import java.util.EventObject;

public class PanningChangeEvent extends EventObject
{
	private float mBalance;
	private float mFading;

	public PanningChangeEvent(PanningControl source, float balance, float fading)
	{
		super(source);
		mBalance = balance;
		mFading = fading;
	}

	public float getBalance()
	{
		return mBalance;
	}

	public float getFading()
	{
		return mFading;
	}
}
