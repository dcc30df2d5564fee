/*
 * Holds a Delegate reference for an event listener and has no methods of its own.
 */
package app.media;

import app.bridge.EventListener;
import app.relay.Delegate;

public final class ListenerHolder implements EventListener {
    public Delegate delegate;
}
