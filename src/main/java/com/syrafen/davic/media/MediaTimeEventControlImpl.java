package com.syrafen.davic.media;

import com.syrafen.bluray.media.ControlImpl;
import com.syrafen.javax.media.PlayerImpl;

import java.util.ArrayList;
import java.util.List;

import org.davic.media.MediaTimeEventControl;
import org.davic.media.MediaTimeEventListener;

/**
 * Keeps the media time notifications asked of it; nothing sends them yet.
 */
public class MediaTimeEventControlImpl extends ControlImpl implements MediaTimeEventControl {

	private record Notification(MediaTimeEventListener listener, long mediaTime, int id) {}

	private List<Notification> mNotifyWhenList = new ArrayList<Notification>();

	public MediaTimeEventControlImpl() {
	}

	public MediaTimeEventControlImpl(PlayerImpl player) {
	}

	public synchronized void notifyWhen(MediaTimeEventListener listener, long mediaTime, int id) {
		mNotifyWhenList.add(new Notification(listener, mediaTime, id));
	}

	// Kept with id 0.
	public void notifyWhen(MediaTimeEventListener listener, long mediaTime) {
		notifyWhen(listener, mediaTime, 0);
	}

	// Called when the player closes.
	public synchronized void doClearNotifyWhenList() {
		mNotifyWhenList.clear();
	}
}
