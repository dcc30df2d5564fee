/*
 * Handles errors from the player's Rx event subscriptions, with one shared instance for each kind.
 * Kind 10 logs under the playlist media event tag and kind 11 under the player action registration
 * tag. Every other kind only casts the value and does not log it.
 */
package app.media;

import io.reactivex.rxjava3.functions.Consumer;

import logging.ErrorLogger;

/**
 * Error consumer of the player's event subscriptions; the kind picks the tag the error is logged
 * under.
 */
public final class ActionDispatcher implements Consumer<Object> {
    /**
     * These constants are reused as shared singletons, and no constant exists for kinds 2 and 3.
     */
    public static final ActionDispatcher KIND_0 = new ActionDispatcher(0);
    public static final ActionDispatcher KIND_1 = new ActionDispatcher(1);
    public static final ActionDispatcher KIND_4 = new ActionDispatcher(4);
    public static final ActionDispatcher KIND_5 = new ActionDispatcher(5);
    public static final ActionDispatcher KIND_6 = new ActionDispatcher(6);
    public static final ActionDispatcher KIND_7 = new ActionDispatcher(7);
    public static final ActionDispatcher KIND_8 = new ActionDispatcher(8);
    public static final ActionDispatcher KIND_9 = new ActionDispatcher(9);
    public static final ActionDispatcher KIND_10 = new ActionDispatcher(10);
    public static final ActionDispatcher KIND_11 = new ActionDispatcher(11);
    public static final ActionDispatcher KIND_12 = new ActionDispatcher(12);
    public final int kind;

    @Override
    public final void accept(Object obj) {
        // The kind is read once, and only 10 and 11 lead to ErrorLogger.log.
        int currentKind = this.kind;
        if (currentKind == 10) {
            // The value is cast to Throwable, so the subscription must deliver errors here and not
            // ordinary items.
            Throwable error = (Throwable) obj;
            ErrorLogger.log(error, "RxBusEvent.PlaylistMediaEvent");
        } else if (currentKind == 11) {
            Throwable error = (Throwable) obj;
            ErrorLogger.log(error, "registerPlayerAction()");
        } else {
            // For any other kind, the error goes no further than this cast.
            Throwable error = (Throwable) obj;
        }
    }

    public ActionDispatcher(int kind) {
        this.kind = kind;
    }
}
