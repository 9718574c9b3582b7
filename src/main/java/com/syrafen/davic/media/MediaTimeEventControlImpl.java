package com.syrafen.davic.media;

import com.syrafen.bluray.media.ControlImpl;
import com.syrafen.javax.media.PlayerImpl;

import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.media.Controller;

import org.davic.media.MediaTimeEvent;
import org.davic.media.MediaTimeEventControl;
import org.davic.media.MediaTimeEventListener;

/**
 * Keeps the media time notifications asked of it. Built with a player, it sends each one once,
 * when the player is Started and its media time (nanoseconds) has reached the time asked for;
 * a timer compares the two every CHECK_PERIOD milliseconds while requests are pending. Built
 * without a player, it only keeps them.
 */
public class MediaTimeEventControlImpl extends ControlImpl implements MediaTimeEventControl {

	private static final long CHECK_PERIOD = 10;

	private PlayerImpl mPlayer;
	private Timer mTimer;
	// Pending requests: each listener at the index of its event.
	private Vector mListeners = new Vector();
	private Vector mEvents = new Vector();

	public MediaTimeEventControlImpl() {
	}

	public MediaTimeEventControlImpl(PlayerImpl player) {
		mPlayer = player;
	}

	public synchronized void notifyWhen(MediaTimeEventListener listener, long mediaTime, int id) {
		mListeners.addElement(listener);
		mEvents.addElement(new MediaTimeEvent(this, mediaTime, id));
		if (mPlayer != null && mTimer == null) {
			mTimer = new Timer("MediaTimeEventControl", true);
			mTimer.schedule(new TimerTask() {
				public void run() {
					sendReached();
				}
			}, 0, CHECK_PERIOD);
		}
	}

	// Kept with id 0.
	public void notifyWhen(MediaTimeEventListener listener, long mediaTime) {
		notifyWhen(listener, mediaTime, 0);
	}

	// Called when the player closes.
	public synchronized void doClearNotifyWhenList() {
		mListeners.removeAllElements();
		mEvents.removeAllElements();
	}

	// Takes the requests that the player's media time has reached off the list, then sends them.
	// With none pending, the timer stops.
	private void sendReached() {
		Vector listeners = new Vector();
		Vector events = new Vector();
		synchronized (this) {
			if (mEvents.isEmpty()) {
				mTimer.cancel();
				mTimer = null;
				return;
			}
			if (mPlayer.getState() != Controller.Started) {
				return;
			}
			long now = mPlayer.getMediaNanoseconds();
			for (int i = mEvents.size() - 1; i >= 0; i--) {
				MediaTimeEvent event = (MediaTimeEvent)mEvents.elementAt(i);
				if (event.getEventTime() <= now) {
					listeners.insertElementAt(mListeners.elementAt(i), 0);
					events.insertElementAt(event, 0);
					mListeners.removeElementAt(i);
					mEvents.removeElementAt(i);
				}
			}
		}
		for (int i = 0; i < events.size(); i++) {
			((MediaTimeEventListener)listeners.elementAt(i)).receiveMediaTimeEvent(
				(MediaTimeEvent)events.elementAt(i));
		}
	}
}
