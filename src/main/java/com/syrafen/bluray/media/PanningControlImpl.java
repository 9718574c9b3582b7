package com.syrafen.bluray.media;

import com.syrafen.javax.media.PlayerImpl;

import org.bluray.media.PanningControl;

/**
 * Source of the panning change events that TitleContextImpl sends to the players.
 */
public class PanningControlImpl extends ControlImpl implements PanningControl {

	public PanningControlImpl(PlayerImpl player) {
	}
}
