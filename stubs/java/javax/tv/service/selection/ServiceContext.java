// Stand-in for the JavaTV API (javax.tv.service.selection), not the API itself: only what this project uses.
package javax.tv.service.selection;

import javax.tv.service.Service;

public interface ServiceContext
{
	public void select(Service selection) throws SecurityException;
	public void stop() throws SecurityException;
	public void destroy() throws SecurityException;
	public ServiceContentHandler[] getServiceContentHandlers() throws SecurityException;
	public Service getService();
	public void addListener(ServiceContextListener listener);
	public void removeListener(ServiceContextListener listener);
	public boolean isShutdown();
}
