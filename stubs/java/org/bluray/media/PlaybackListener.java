// Stands in for the BD-J API interface org.bluray.media.PlaybackListener; it is not that API.
package org.bluray.media;

import java.util.EventListener;

public interface PlaybackListener extends EventListener {

	void markReached(PlaybackMarkEvent event);

	void itemReached(PlaybackItemEvent event);
}
