// Stands in for the DAVIC API interface org.davic.media.MediaTimeEventListener; it is not that API.
package org.davic.media;

import java.util.EventListener;

public interface MediaTimeEventListener extends EventListener {

	void receiveMediaTimeEvent(MediaTimeEvent event);
}
