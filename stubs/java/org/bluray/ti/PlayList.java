// Stand-in for the BD-J API (org.bluray.ti), not the API itself: only what this project uses.
package org.bluray.ti;

import javax.tv.service.navigation.ServiceComponent;

public interface PlayList extends ServiceComponent
{
	public String getFileName();
	public int getId();
	public PlayItem[] getPlayItems();
}
