// Stand-in for the BD-J API (org.bluray.ti), not the API itself: only what this project uses.
package org.bluray.ti;

import javax.tv.service.Service;

public interface Title extends Service
{
	public PlayList[] getPlayLists();
	public int[] getAccessiblePlayLists();
	public boolean hasAutoPlayList();
}
