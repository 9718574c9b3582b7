// Stand-in for the BD-J API (org.bluray.ti), not the API itself: only what this project uses.
package org.bluray.ti;

import javax.tv.service.navigation.ServiceComponent;

public interface TitleComponent extends ServiceComponent
{
	public int getStreamNumber();
	public int getSubPathId();
	public CodingType getCodingType();
}
