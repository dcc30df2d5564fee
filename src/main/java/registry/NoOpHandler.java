/*
 * Event consumer whose consume always throws NullPointerException: from requireNonNull on a null
 * payload, and otherwise from throw null.
 */
package registry;

import eventing.EventConsumer;
import eventing.EventPayload;

import java.util.Objects;

public final class NoOpHandler implements EventConsumer {
    public static final NoOpHandler INSTANCE = new NoOpHandler();

    @Override
    public final void consume(EventPayload payload) {
        Objects.requireNonNull(payload);
        throw null;
    }
}
