// Stand-in for the JavaTV API (javax.tv.service.navigation), not the API itself: only what this project uses.
package javax.tv.service.navigation;

import javax.tv.service.Service;

public interface ServiceIterator
{
	public void toBeginning();
	public void toEnd();
	public Service nextService();
	public Service previousService();
	public boolean hasNext();
	public boolean hasPrevious();
}
