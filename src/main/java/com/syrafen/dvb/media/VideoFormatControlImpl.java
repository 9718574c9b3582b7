/*
 * Video format control that keeps no listeners of its own; each add or remove is passed to the
 * player it was built with.
 */
package com.syrafen.dvb.media;

import com.syrafen.bluray.media.ControlImpl;
import com.syrafen.javax.media.PlayerImpl;

import org.dvb.media.VideoFormatControl;
import org.dvb.media.VideoFormatListener;

/**
 * The player's video format listeners are added and removed here.
 */
public class VideoFormatControlImpl extends ControlImpl implements VideoFormatControl {

	/**
	 * A null player here makes each listener call throw NullPointerException.
	 */
	private PlayerImpl mPlayer;

	public VideoFormatControlImpl(PlayerImpl player) {
		mPlayer = player;
	}

	public void addVideoFormatListener(VideoFormatListener listener) {
		mPlayer.addVideoFormatListener(listener);
	}

	public void removeVideoFormatListener(VideoFormatListener listener) {
		mPlayer.removeVideoFormatListener(listener);
	}
}
