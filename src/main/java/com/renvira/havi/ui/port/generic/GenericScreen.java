/*
 * Serves as the platform's HScreen: it makes one video, one graphics and one background device
 * when constructed and returns those same instances from the default getters. The video device is
 * handed an AWT Container sized to the screen, while the graphics and background devices build
 * their configurations from RESOLUTIONS, whose first entry is the default.
 */
package com.renvira.havi.ui.port.generic;

import com.renvira.havi.ui.ExtendedScreen;

import java.awt.Container;
import java.awt.Dimension;

import org.havi.ui.HBackgroundDevice;
import org.havi.ui.HGraphicsDevice;
import org.havi.ui.HScreen;
import org.havi.ui.HVideoDevice;

/**
 * A 1920x1080 screen whose devices draw into a plain container; no window is opened.
 */
public class GenericScreen extends HScreen implements ExtendedScreen {

	/** Graphics and background resolutions, the first being the default. */
	static final Dimension[] RESOLUTIONS = { new Dimension(1920, 1080), new Dimension(1280, 720),
			new Dimension(960, 540), new Dimension(720, 480), new Dimension(720, 576) };

	private Container root = new Container();

	private VideoDevice videoDevice;

	private GraphicsDevice graphicsDevice = new GraphicsDevice();

	private BackgroundDevice backgroundDevice = new BackgroundDevice();

	public GenericScreen() {
		Dimension size = new Dimension(1920, 1080);
		root.setSize(size);
		// Created after root.setSize, so the video device receives a container that is already
		// sized.
		videoDevice = new VideoDevice(size, root);
	}

	public HVideoDevice getDefaultHVideoDevice() {
		return videoDevice;
	}

	public HGraphicsDevice getDefaultHGraphicsDevice() {
		return graphicsDevice;
	}

	public HBackgroundDevice getDefaultHBackgroundDevice() {
		return backgroundDevice;
	}
}
