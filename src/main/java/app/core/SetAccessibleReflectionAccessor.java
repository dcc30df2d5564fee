/*
 * Makes a reflected member usable despite Java access modifiers by calling setAccessible(true) on
 * it.
 */
package app.core;

import java.lang.reflect.AccessibleObject;

public final class SetAccessibleReflectionAccessor extends ReflectionAccessor {
    public final void makeAccessible(AccessibleObject o) {
        o.setAccessible(true);
    }
}
