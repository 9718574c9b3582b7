// Stand-in for the JavaTV API (javax.tv.service.navigation), not the API itself: only what this project uses.
package javax.tv.service.navigation;

import javax.tv.service.SIRetrievable;
import javax.tv.service.Service;

public interface ServiceDetails extends SIRetrievable
{
	public Service getService();
}
