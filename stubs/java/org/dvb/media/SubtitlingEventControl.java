// Stands in for the DVB API interface org.dvb.media.SubtitlingEventControl; it is not that API.
package org.dvb.media;

public interface SubtitlingEventControl extends javax.media.Control {

	void addSubtitleListener(SubtitleListener listener);

	void removeSubtitleListener(SubtitleListener listener);
}
