/*
 * Media select control that holds only its player; adding or removing a listener goes straight to
 * that player, so the control itself keeps no listener list.
 */
package com.syrafen.dvb.media;

import com.syrafen.bluray.media.ControlImpl;
import com.syrafen.javax.media.PlayerImpl;

import javax.tv.media.MediaSelectControl;
import javax.tv.media.MediaSelectListener;

/**
 * The player's media select listeners are added and removed here.
 */
public class DVBMediaSelectControlImpl extends ControlImpl implements MediaSelectControl {

	/**
	 * Never reassigned after the constructor.
	 */
	private PlayerImpl mPlayer;

	public DVBMediaSelectControlImpl(PlayerImpl player) {
		mPlayer = player;
	}

	public void addMediaSelectListener(MediaSelectListener listener) {
		mPlayer.addMediaSelectListener(listener);
	}

	public void removeMediaSelectListener(MediaSelectListener listener) {
		mPlayer.removeMediaSelectListener(listener);
	}
}
