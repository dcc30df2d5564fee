package app.core;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

/**
 * A Future that allows the user to register callbacks to be executed when the
 * future completes.
 */
public interface ListenableFuture<V> extends Future<V> {
    /**
     * The executor decides the thread on which the listener runs.
     */
    void addListener(Runnable listener, Executor executor);
}
