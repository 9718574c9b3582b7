package com.syrafen.dvb.media;

import com.syrafen.bluray.media.ControlImpl;

/**
 * Registered by the players; nothing beyond the control itself is used yet.
 */
public class BackgroundVideoPresentationControlImpl extends ControlImpl {

	public BackgroundVideoPresentationControlImpl() {
	}
}
