// Stands in for the DVB API interface org.dvb.media.VideoFormatControl; it is not that API.
package org.dvb.media;

public interface VideoFormatControl extends javax.media.Control {

	void addVideoFormatListener(VideoFormatListener listener);

	void removeVideoFormatListener(VideoFormatListener listener);
}
