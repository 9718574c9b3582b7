// Stand-in for the JavaTV API (javax.tv.locator), not the API itself: only what this project uses.
package javax.tv.locator;

public interface Locator
{
	public String toExternalForm();
}
