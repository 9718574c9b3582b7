package com.syrafen.bluray.media;

/**
 * Registered by the players; nothing beyond the control itself is used yet.
 */
public class SecondaryAudioControlImpl extends ControlImpl {

	public SecondaryAudioControlImpl() {
	}
}
