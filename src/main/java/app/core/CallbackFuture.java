package app.core;

/**
 * A catching future whose fallback value is computed by a {@link Fallback}
 * from the failure of the input future.
 */
public final class CallbackFuture extends CatchingFuture {
    @Override
    public final void setResult(Object result) {
        set(result);
    }

    /**
     * Builds the fallback value from the failure cause. Anything recover throws propagates from
     * here.
     */
    @Override
    public final Object doFallback(Object fallback, Throwable cause) {
        return ((Fallback) fallback).recover(cause);
    }

    public CallbackFuture(ListenableFuture input, Class exceptionType, Fallback fallback) {
        super(input, exceptionType, fallback);
    }
}
