// Stand-in for the BD-J API (org.bluray.media), not the API itself: only what this project uses.
package org.bluray.media;

import java.util.EventObject;

public class PiPStatusEvent extends EventObject
{
	public PiPStatusEvent(Object source)
	{
		super(source);
	}
}
