// Stand-in for the DAVIC API (org.davic.net), not the API itself: only what this project uses.
package org.davic.net;

public class InvalidLocatorException extends Exception
{
	public InvalidLocatorException(String reason)
	{
		super(reason);
	}
}
