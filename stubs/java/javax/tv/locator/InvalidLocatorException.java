// Stand-in for the JavaTV API (javax.tv.locator), not the API itself: only what this project uses.
package javax.tv.locator;

public class InvalidLocatorException extends Exception
{
	public InvalidLocatorException(Locator locator)
	{
		super(locator == null ? null : locator.toExternalForm());
	}
}
