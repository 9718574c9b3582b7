package com.syrafen.dvb.media;

import com.syrafen.bluray.media.ControlImpl;
import com.syrafen.javax.media.PlayerImpl;

/**
 * Registered by the players; nothing beyond the control itself is used yet.
 */
public class DVBMediaSelectControlImpl extends ControlImpl {

	public DVBMediaSelectControlImpl(PlayerImpl player) {
	}
}
