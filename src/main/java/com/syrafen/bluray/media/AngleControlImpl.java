package com.syrafen.bluray.media;

import com.syrafen.javax.media.PlayerImpl;

import org.bluray.media.AngleChangeListener;
import org.bluray.media.AngleControl;

/**
 * Source of the angle change events that TitleContextImpl sends to the players. Their
 * listeners are the player's.
 */
public class AngleControlImpl extends ControlImpl implements AngleControl {

	private PlayerImpl mPlayer;

	public AngleControlImpl(PlayerImpl player) {
		mPlayer = player;
	}

	public void addAngleChangeListener(AngleChangeListener listener) {
		mPlayer.addAngleChangeListener(listener);
	}

	public void removeAngleChangeListener(AngleChangeListener listener) {
		mPlayer.removeAngleChangeListener(listener);
	}
}
