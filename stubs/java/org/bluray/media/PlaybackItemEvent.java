// Stands in for the BD-J API class org.bluray.media.PlaybackItemEvent; it is not that API.
package org.bluray.media;

import java.util.EventObject;

/**
 * The play item reached during playback; the source is the PlaybackControl.
 */
public class PlaybackItemEvent extends EventObject {

	private int mPlayItem;

	public PlaybackItemEvent(Object source, int playItem) {
		super(source);
		mPlayItem = playItem;
	}

	public int getPlayItem() {
		return mPlayItem;
	}
}
