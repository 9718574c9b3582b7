// Stand-in for the JavaTV API (javax.tv.service.selection), not the API itself: only what this project uses.
package javax.tv.service.selection;

public interface ServiceMediaHandler extends javax.media.Player, ServiceContentHandler
{
}
