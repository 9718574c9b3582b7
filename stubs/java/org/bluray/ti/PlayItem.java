// Stand-in for the BD-J API (org.bluray.ti), not the API itself: only what this project uses.
package org.bluray.ti;

import javax.tv.locator.Locator;
import javax.tv.service.SIRetrievable;
import javax.tv.service.navigation.ServiceComponent;

public interface PlayItem extends SIRetrievable
{
	public ServiceComponent[] getComponents();
	public Locator getLocator();
}
