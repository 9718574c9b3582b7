// Stand-in for the BD-J API (org.bluray.media), not the API itself: only what this project uses.
package org.bluray.media;

import java.util.EventObject;

public class PanningChangeEvent extends EventObject
{
	public PanningChangeEvent(PanningControl source, float balance, float fading)
	{
		super(source);
	}
}
