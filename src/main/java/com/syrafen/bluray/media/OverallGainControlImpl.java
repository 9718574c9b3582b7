package com.syrafen.bluray.media;

import com.syrafen.javax.media.PlayerImpl;

import javax.media.GainChangeEvent;
import javax.media.GainChangeListener;
import javax.media.GainControl;

/**
 * Gain kept as a level from 0 to 1 and a mute flag. The dB value follows from the level:
 * dB = 20 * log10(level), so level 1.0 is 0 dB and level 0 is minus infinity dB.
 * Every change goes to the player's gain listeners; a set that changes nothing sends no event.
 */
public class OverallGainControlImpl extends ControlImpl implements GainControl {

	private PlayerImpl mPlayer;
	private boolean mMute = false;
	private float mLevel = 1.0f;

	public OverallGainControlImpl(PlayerImpl player) {
		mPlayer = player;
	}

	public void setMute(boolean mute) {
		update(mute, mLevel);
	}

	public boolean getMute() {
		return mMute;
	}

	// Gains above 0 dB give a level above 1, which is held at 1.
	public float setDB(float gain) {
		update(mMute, (float)Math.pow(10.0, gain / 20.0));
		return getDB();
	}

	public float getDB() {
		return (float)(20.0 * Math.log10(mLevel));
	}

	public float setLevel(float level) {
		update(mMute, level);
		return mLevel;
	}

	public float getLevel() {
		return mLevel;
	}

	public void addGainChangeListener(GainChangeListener listener) {
		mPlayer.addGainChangeListener(listener);
	}

	public void removeGainChangeListener(GainChangeListener listener) {
		mPlayer.removeGainChangeListener(listener);
	}

	// Takes on the gain that the device reports; the device's event goes to the listeners.
	public void setDeviceGain(boolean mute, float level) {
		mMute = mute;
		mLevel = level;
	}

	private void update(boolean mute, float level) {
		level = Math.max(0.0f, Math.min(1.0f, level));
		if (mute == mMute && level == mLevel) {
			return;
		}
		mMute = mute;
		mLevel = level;
		mPlayer.notifyGainChangeEvent(new GainChangeEvent(this, mMute, getDB(), mLevel));
	}
}
