// Stands in for the BD-J API interface org.bluray.media.PlaybackControl; it is not that API.
package org.bluray.media;

public interface PlaybackControl extends javax.media.Control {

	void addPlaybackControlListener(PlaybackListener listener);

	void removePlaybackControlListener(PlaybackListener listener);
}
