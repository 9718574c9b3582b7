package com.syrafen.bluray.media;

import com.syrafen.javax.media.PlayerImpl;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bluray.media.PlaybackControl;
import org.bluray.media.PlaybackItemEvent;
import org.bluray.media.PlaybackListener;
import org.bluray.media.PlaybackMarkEvent;

/**
 * Passes the playlist marks and play items that TitleContextImpl reports to the listeners.
 */
public class PlaybackControlImpl extends ControlImpl implements PlaybackControl {

	private List<PlaybackListener> mListeners = new CopyOnWriteArrayList<PlaybackListener>();

	public PlaybackControlImpl(PlayerImpl player) {
	}

	public void addPlaybackControlListener(PlaybackListener listener) {
		mListeners.add(listener);
	}

	public void removePlaybackControlListener(PlaybackListener listener) {
		mListeners.remove(listener);
	}

	public void notifyPlaylistMarkEvent(int mark) {
		PlaybackMarkEvent event = new PlaybackMarkEvent(this, mark);
		for (PlaybackListener listener : mListeners) {
			listener.markReached(event);
		}
	}

	public void notifyPlayItemEvent(int item) {
		PlaybackItemEvent event = new PlaybackItemEvent(this, item);
		for (PlaybackListener listener : mListeners) {
			listener.itemReached(event);
		}
	}
}
