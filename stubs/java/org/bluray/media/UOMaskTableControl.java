// Stands in for the BD-J API interface org.bluray.media.UOMaskTableControl; it is not that API.
package org.bluray.media;

public interface UOMaskTableControl extends javax.media.Control {

	void addUOMaskTableEventListener(UOMaskTableListener listener);

	void removeUOMaskTableEventListener(UOMaskTableListener listener);
}
