// Stand-in for the JavaTV API (javax.tv.service.navigation), not the API itself: only what this project uses.
package javax.tv.service.navigation;

import javax.tv.service.ServiceType;

public class ServiceTypeFilter extends ServiceFilter
{
	private ServiceType mType;

	public ServiceTypeFilter(ServiceType type)
	{
		mType = type;
	}

	public ServiceType getFilterValue()
	{
		return mType;
	}
}
