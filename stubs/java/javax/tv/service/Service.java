// Stand-in for the JavaTV API (javax.tv.service), not the API itself: only what this project uses.
package javax.tv.service;

import javax.tv.locator.Locator;

public interface Service
{
	public SIRequest retrieveDetails(SIRequestor requestor);
	public String getName();
	public boolean hasMultipleInstances();
	public ServiceType getServiceType();
	public Locator getLocator();
}
