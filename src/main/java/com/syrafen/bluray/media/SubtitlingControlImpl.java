package com.syrafen.bluray.media;

import com.syrafen.javax.media.PlayerImpl;

import org.bluray.media.SubtitlingControl;
import org.dvb.media.SubtitleListener;
import org.dvb.media.SubtitlingEventControl;

/**
 * Source of the subtitle events that TitleContextImpl sends to the players. Their
 * listeners are the player's.
 */
public class SubtitlingControlImpl extends ControlImpl
		implements SubtitlingControl, SubtitlingEventControl {

	private PlayerImpl mPlayer;

	public SubtitlingControlImpl(PlayerImpl player) {
		mPlayer = player;
	}

	public void addSubtitleListener(SubtitleListener listener) {
		mPlayer.addSubtitleListener(listener);
	}

	public void removeSubtitleListener(SubtitleListener listener) {
		mPlayer.removeSubtitleListener(listener);
	}
}
