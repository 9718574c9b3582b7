// Stand-in for the JavaTV API (javax.tv.media), not the API itself: only what this project uses.
package javax.tv.media;

import java.util.EventObject;

import javax.media.Controller;
import javax.tv.locator.Locator;

public abstract class MediaSelectEvent extends EventObject
{
	private Locator[] mSelection;

	public MediaSelectEvent(Controller source, Locator[] selection)
	{
		super(source);
		mSelection = selection;
	}

	public Locator[] getSelection()
	{
		return mSelection;
	}
}
