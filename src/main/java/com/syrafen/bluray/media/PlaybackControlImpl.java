/*
 * Unlike the controls that forward to the player, this one keeps its own PlaybackListener list:
 * each notify method builds one event with this control as source and hands that same event to
 * each listener in the order they were added.
 */
package com.syrafen.bluray.media;

import com.syrafen.javax.media.PlayerImpl;

import java.util.Vector;

import org.bluray.media.PlaybackControl;
import org.bluray.media.PlaybackItemEvent;
import org.bluray.media.PlaybackListener;
import org.bluray.media.PlaybackMarkEvent;

/**
 * Passes the playlist marks and play items that TitleContextImpl reports to the listeners.
 */
public class PlaybackControlImpl extends ControlImpl implements PlaybackControl {

	/**
	 * Duplicates are kept, so a listener added twice hears each event twice, and one remove drops
	 * only its first copy.
	 */
	private Vector mListeners = new Vector();

	public PlaybackControlImpl(PlayerImpl player) {
	}

	public void addPlaybackControlListener(PlaybackListener listener) {
		mListeners.addElement(listener);
	}

	public void removePlaybackControlListener(PlaybackListener listener) {
		mListeners.removeElement(listener);
	}

	public void notifyPlaylistMarkEvent(int mark) {
		PlaybackMarkEvent event = new PlaybackMarkEvent(this, mark);
		// size() is read on each pass, so a listener added by a callback during this loop is
		// reached in the same pass.
		for (int i = 0; i < mListeners.size(); i++) {
			((PlaybackListener)mListeners.elementAt(i)).markReached(event);
		}
	}

	public void notifyPlayItemEvent(int item) {
		PlaybackItemEvent event = new PlaybackItemEvent(this, item);
		for (int i = 0; i < mListeners.size(); i++) {
			((PlaybackListener)mListeners.elementAt(i)).itemReached(event);
		}
	}
}
