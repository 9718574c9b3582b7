// Stands in for the JavaTV API interface javax.tv.media.MediaSelectControl; it is not that API.
package javax.tv.media;

public interface MediaSelectControl extends javax.media.Control {

	void addMediaSelectListener(MediaSelectListener listener);

	void removeMediaSelectListener(MediaSelectListener listener);
}
