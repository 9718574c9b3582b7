// Stands in for the DAVIC API interface org.davic.media.MediaTimeEventControl; it is not that API.
package org.davic.media;

public interface MediaTimeEventControl extends javax.media.Control {

	void notifyWhen(MediaTimeEventListener listener, long mediaTime, int id);

	void notifyWhen(MediaTimeEventListener listener, long mediaTime);
}
