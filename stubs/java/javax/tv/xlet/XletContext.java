// Stand-in for the JavaTV API (javax.tv.xlet), not the API itself: only what this project uses.
package javax.tv.xlet;

public interface XletContext
{
}
