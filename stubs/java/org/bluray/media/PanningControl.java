// Stands in for the BD-J API interface org.bluray.media.PanningControl; it is not that API.
package org.bluray.media;

public interface PanningControl extends javax.media.Control {

	void addPanningChangeListener(PanningChangeListener listener);

	void removePanningChangeListener(PanningChangeListener listener);
}
