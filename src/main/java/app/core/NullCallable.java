package app.core;

import java.util.concurrent.Callable;

/**
 * A {@link Callable} that always returns {@code null}.
 */
public final class NullCallable implements Callable<Object> {
    @Override
    public final Object call() {
        // Has no state or side effects, so one instance can be shared.
        return null;
    }
}
