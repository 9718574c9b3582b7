// Stand-in for the JavaTV API (javax.tv.service.selection), not the API itself: only what this project uses.
package javax.tv.service.selection;

import com.syrafen.bluray.service.ServiceContextFactoryImpl;

import javax.tv.xlet.XletContext;

/**
 * The platform has one factory, ServiceContextFactoryImpl, made on first use.
 */
public abstract class ServiceContextFactory
{
	private static ServiceContextFactory sInstance;

	public static synchronized ServiceContextFactory getInstance()
	{
		if (sInstance == null)
			sInstance = new ServiceContextFactoryImpl();
		return sInstance;
	}

	public abstract ServiceContext getServiceContext(XletContext context) throws SecurityException, ServiceContextException;

	public abstract ServiceContext[] getServiceContexts();
}
