// Stands in for the BD-J API class org.bluray.media.PlaybackMarkEvent; it is not that API.
package org.bluray.media;

import java.util.EventObject;

/**
 * The mark reached during playback; the source is the PlaybackControl.
 */
public class PlaybackMarkEvent extends EventObject {

	private int mMark;

	public PlaybackMarkEvent(Object source, int mark) {
		super(source);
		mMark = mark;
	}

	public int getMark() {
		return mMark;
	}
}
