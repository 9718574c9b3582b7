// Stands in for the BD-J API interface org.bluray.media.AngleControl; it is not that API.
package org.bluray.media;

public interface AngleControl extends javax.media.Control {

	void addAngleChangeListener(AngleChangeListener listener);

	void removeAngleChangeListener(AngleChangeListener listener);
}
