// Stand-in for the BD-J API (org.bluray.ti.selection), not the API itself: only what this project uses.
package org.bluray.ti.selection;

import javax.tv.service.selection.ServiceContext;

import org.bluray.ti.Title;

public interface TitleContext extends ServiceContext
{
	public void start(Title title, boolean restart) throws SecurityException;
}
