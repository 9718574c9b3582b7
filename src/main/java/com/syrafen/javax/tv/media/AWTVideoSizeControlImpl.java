package com.syrafen.javax.tv.media;

import com.syrafen.bluray.media.ControlImpl;

/**
 * Registered by the players; nothing beyond the control itself is used yet.
 */
public class AWTVideoSizeControlImpl extends ControlImpl {

	public AWTVideoSizeControlImpl() {
	}
}
