package com.syrafen.bluray.media;

import com.syrafen.javax.media.PlayerImpl;

/**
 * Registered by the players; nothing beyond the control itself is used yet.
 */
public class PiPControlImpl extends ControlImpl {

	public PiPControlImpl(PlayerImpl player) {
	}
}
