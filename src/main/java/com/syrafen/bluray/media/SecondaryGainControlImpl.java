package com.syrafen.bluray.media;

import com.syrafen.javax.media.PlayerImpl;

/**
 * Gain of the secondary audio; works as OverallGainControlImpl.
 */
public class SecondaryGainControlImpl extends OverallGainControlImpl {

	public SecondaryGainControlImpl(PlayerImpl player) {
		super(player);
	}
}
