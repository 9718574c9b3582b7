// Stand-in for the JavaTV API (javax.tv.media), not the API itself: only what this project uses.
package javax.tv.media;

public interface MediaSelectListener
{
	public void selectionComplete(MediaSelectEvent event);
}
