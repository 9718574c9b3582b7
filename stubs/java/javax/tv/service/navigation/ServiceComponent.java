// Stand-in for the JavaTV API (javax.tv.service.navigation), not the API itself: only what this project uses.
package javax.tv.service.navigation;

import javax.tv.locator.Locator;
import javax.tv.service.SIRetrievable;
import javax.tv.service.Service;

public interface ServiceComponent extends SIRetrievable
{
	public String getName();
	public String getAssociatedLanguage();
	public StreamType getStreamType();
	public Service getService();
	public Locator getLocator();
}
