// Stands in for the BD-J API interface org.bluray.media.AsynchronousPiPControl; it is not that API.
package org.bluray.media;

public interface AsynchronousPiPControl extends PiPControl {
}
