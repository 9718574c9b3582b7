// Stand-in for the JavaTV API (javax.tv.service.selection), not the API itself: only what this project uses.
package javax.tv.service.selection;

import java.util.EventObject;

public class ServiceContextEvent extends EventObject
{
	public ServiceContextEvent(ServiceContext source)
	{
		super(source);
	}
}
