// Stand-in for the JavaTV API (javax.tv.service.selection), not the API itself: only what this project uses.
package javax.tv.service.selection;

import javax.tv.locator.Locator;

public interface ServiceContentHandler
{
	public Locator[] getServiceContentLocators();
}
