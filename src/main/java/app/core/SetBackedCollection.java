/*
 * Collection that also exposes a Set of its element type through type().
 */
package app.core;

import java.util.Collection;
import java.util.Set;

public interface SetBackedCollection<E> extends Collection<E> {
    Set<E> type();
}
