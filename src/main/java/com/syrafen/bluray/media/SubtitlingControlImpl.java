package com.syrafen.bluray.media;

import com.syrafen.javax.media.PlayerImpl;

import org.bluray.media.SubtitlingControl;

/**
 * Source of the subtitle events that TitleContextImpl sends to the players.
 */
public class SubtitlingControlImpl extends ControlImpl implements SubtitlingControl {

	public SubtitlingControlImpl(PlayerImpl player) {
	}
}
