package com.syrafen.bluray.media;

import com.syrafen.javax.media.PlayerImpl;

import org.bluray.media.UOMaskTableControl;

/**
 * Source of the UO mask events that TitleContextImpl sends to the players.
 */
public class UOMaskTableControlImpl extends ControlImpl implements UOMaskTableControl {

	public UOMaskTableControlImpl(PlayerImpl player) {
	}
}
