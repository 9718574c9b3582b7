package com.syrafen.bluray.media;

import com.syrafen.javax.media.PlayerImpl;

import org.bluray.media.UOMaskTableControl;
import org.bluray.media.UOMaskTableListener;

/**
 * Source of the UO mask events that TitleContextImpl sends to the players. Their
 * listeners are the player's.
 */
public class UOMaskTableControlImpl extends ControlImpl implements UOMaskTableControl {

	private PlayerImpl mPlayer;

	public UOMaskTableControlImpl(PlayerImpl player) {
		mPlayer = player;
	}

	public void addUOMaskTableEventListener(UOMaskTableListener listener) {
		mPlayer.addUOMaskTableEventListener(listener);
	}

	public void removeUOMaskTableEventListener(UOMaskTableListener listener) {
		mPlayer.removeUOMaskTableEventListener(listener);
	}
}
