// Stand-in for the BD-J API (org.bluray.ti), not the API itself: only what this project uses.
package org.bluray.ti;

import javax.tv.service.ServiceInformationType;

public class TitleInformationType extends ServiceInformationType
{
	public static final TitleInformationType BD_ROM = new TitleInformationType("BD_ROM");

	private TitleInformationType(String name)
	{
		super(name);
	}
}
