package com.syrafen.davic.media;

import com.syrafen.bluray.media.ControlImpl;
import com.syrafen.javax.media.PlayerImpl;

/**
 * Registered by the players; nothing beyond the control itself is used yet.
 */
public class BDPlayerMediaTimePositionControlImpl extends ControlImpl {

	public BDPlayerMediaTimePositionControlImpl(PlayerImpl player) {
	}
}
