package com.syrafen.bluray.media;

import com.syrafen.javax.media.PlayerImpl;

import org.bluray.media.AngleControl;

/**
 * Source of the angle change events that TitleContextImpl sends to the players.
 */
public class AngleControlImpl extends ControlImpl implements AngleControl {

	public AngleControlImpl(PlayerImpl player) {
	}
}
