/*
 * Marker interface with no methods, typed as a java.util.EventListener.
 */
package net;

import java.util.EventListener;

public interface SocketListener extends EventListener {
}
