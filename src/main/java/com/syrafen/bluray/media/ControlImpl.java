package com.syrafen.bluray.media;

import java.awt.Component;

import javax.media.Control;

/**
 * Base of the player controls. No control has a control panel.
 */
public abstract class ControlImpl implements Control {

	public Component getControlComponent() {
		return null;
	}
}
