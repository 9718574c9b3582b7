// Stands in for the BD-J API interface org.bluray.media.SubtitlingControl; it is not that API.
package org.bluray.media;

public interface SubtitlingControl extends javax.media.Control {
}
