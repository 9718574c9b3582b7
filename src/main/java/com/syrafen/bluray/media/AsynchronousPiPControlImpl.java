/*
 * Asynchronous PiP control with nothing of its own; listener calls reach the player through the
 * inherited methods.
 */
package com.syrafen.bluray.media;

import com.syrafen.javax.media.PlayerImpl;

import org.bluray.media.AsynchronousPiPControl;

/**
 * Works as PiPControlImpl.
 */
public class AsynchronousPiPControlImpl extends PiPControlImpl implements AsynchronousPiPControl {

	public AsynchronousPiPControlImpl(PlayerImpl player) {
		super(player);
	}
}
