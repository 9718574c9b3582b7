/*
 * Holds no listeners: both methods forward to the player given in the constructor.
 */
package com.syrafen.bluray.media;

import com.syrafen.javax.media.PlayerImpl;

import org.bluray.media.PiPControl;
import org.bluray.media.PiPStatusListener;

/**
 * The player's PiP status listeners are added and removed here.
 */
public class PiPControlImpl extends ControlImpl implements PiPControl {

	/**
	 * Set once; if it is null, every add or remove throws NullPointerException.
	 */
	private PlayerImpl mPlayer;

	public PiPControlImpl(PlayerImpl player) {
		mPlayer = player;
	}

	public void addPiPStatusListener(PiPStatusListener listener) {
		mPlayer.addPiPStatusListener(listener);
	}

	public void removePiPStatusListener(PiPStatusListener listener) {
		mPlayer.removePiPStatusListener(listener);
	}
}
