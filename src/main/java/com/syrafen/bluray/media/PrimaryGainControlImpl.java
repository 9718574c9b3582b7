package com.syrafen.bluray.media;

import com.syrafen.javax.media.PlayerImpl;

/**
 * Gain of the primary audio; works as OverallGainControlImpl.
 */
public class PrimaryGainControlImpl extends OverallGainControlImpl {

	public PrimaryGainControlImpl(PlayerImpl player) {
		super(player);
	}
}
