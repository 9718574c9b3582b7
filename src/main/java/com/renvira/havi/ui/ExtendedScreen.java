package com.renvira.havi.ui;

/**
 * The screen of a port.
 */
public interface ExtendedScreen {
}
