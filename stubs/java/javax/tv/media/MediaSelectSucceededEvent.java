// Stand-in for the JavaTV API (javax.tv.media), not the API itself: only what this project uses.
package javax.tv.media;

import javax.media.Controller;
import javax.tv.locator.Locator;

public class MediaSelectSucceededEvent extends MediaSelectEvent
{
	public MediaSelectSucceededEvent(Controller source, Locator[] selection)
	{
		super(source, selection);
	}
}
