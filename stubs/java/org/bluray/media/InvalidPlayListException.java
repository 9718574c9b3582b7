// Stand-in for the BD-J API (org.bluray.media), not the API itself: only what this project uses.
package org.bluray.media;

import javax.media.NoPlayerException;

public class InvalidPlayListException extends NoPlayerException
{
	public InvalidPlayListException()
	{
	}

	public InvalidPlayListException(String reason)
	{
		super(reason);
	}
}
