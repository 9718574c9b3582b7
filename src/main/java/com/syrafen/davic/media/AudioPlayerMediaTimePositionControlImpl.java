package com.syrafen.davic.media;

import com.syrafen.bluray.media.ControlImpl;

/**
 * Registered by the players; nothing beyond the control itself is used yet.
 */
public class AudioPlayerMediaTimePositionControlImpl extends ControlImpl {

	public AudioPlayerMediaTimePositionControlImpl() {
	}
}
