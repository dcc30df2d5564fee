/*
 * Registry whose constructor only rejects a null ComponentSource, throwing NullPointerException
 * with the message "null reference"; the source is not kept.
 */
package registry;

import j$.util.concurrent.ConcurrentHashMap;

import java.util.Objects;

import source.ComponentSource;

public final class ComponentRegistry implements Registry {
    public static volatile ComponentRegistry INSTANCE;

    public ComponentRegistry(ComponentSource componentSource) {
        Objects.requireNonNull(componentSource, "null reference");
        new ConcurrentHashMap();
    }
}
