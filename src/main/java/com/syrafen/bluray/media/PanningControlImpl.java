package com.syrafen.bluray.media;

import com.syrafen.javax.media.PlayerImpl;

import org.bluray.media.PanningChangeListener;
import org.bluray.media.PanningControl;

/**
 * Source of the panning change events that TitleContextImpl sends to the players. Their
 * listeners are the player's.
 */
public class PanningControlImpl extends ControlImpl implements PanningControl {

	private PlayerImpl mPlayer;

	public PanningControlImpl(PlayerImpl player) {
		mPlayer = player;
	}

	public void addPanningChangeListener(PanningChangeListener listener) {
		mPlayer.addPanningChangeListener(listener);
	}

	public void removePanningChangeListener(PanningChangeListener listener) {
		mPlayer.removePanningChangeListener(listener);
	}
}
