// Stands in for the BD-J API interface org.bluray.media.PiPControl; it is not that API.
package org.bluray.media;

public interface PiPControl extends javax.media.Control {

	void addPiPStatusListener(PiPStatusListener listener);

	void removePiPStatusListener(PiPStatusListener listener);
}
