package com.syrafen.dvb.media;

import com.syrafen.bluray.media.ControlImpl;
import com.syrafen.javax.media.PlayerImpl;

/**
 * Registered by the players; nothing beyond the control itself is used yet.
 */
public class VideoFormatControlImpl extends ControlImpl {

	public VideoFormatControlImpl(PlayerImpl player) {
	}
}
