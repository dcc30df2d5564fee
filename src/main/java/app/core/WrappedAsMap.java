/*
 * Map view over a MapBasedMultimap's key-to-collection map, or a part of it, that keeps the
 * owner's total size in step when entries are removed; equals, hashCode, size and toString defer
 * to the backing map.
 */
package app.core;

import java.util.Collection;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public final class WrappedAsMap extends ViewCachingMap
{
    public final transient Map map;

    public final MapBasedMultimap owner;

    public WrappedAsMap(MapBasedMultimap owner, Map map) {
        this.owner = owner;
        this.map = map;
    }

    @Override
    public void clear() {
        // Only a view of the owner's whole map can clear every collection and zero totalSize
        // directly; a partial view removes its entries one by one through AsMapIterator.
        if (this.map == this.owner.map) {
            for (Collection collection : (Collection<Collection>) this.owner.map.values()) {
                collection.clear();
            }

            this.owner.map.clear();
            this.owner.totalSize = 0;
        } else {
            for (AsMapIterator iterator = new AsMapIterator(this); iterator.hasNext(); iterator.remove()) {
                iterator.next();
            }

        }
    }

    @Override
    public boolean containsKey(Object key) {
        Map map = this.map;
        Objects.requireNonNull(map);
        boolean contains = false;
        // A backing map may reject a wrong-typed or null key with these exceptions; both count as
        // absent, giving false here and null in get.
        try {
            contains = map.containsKey(key);
        } catch (ClassCastException e) {

        } catch (NullPointerException e) {

        }
        return contains;
    }

    @Override
    public boolean equals(Object other) {
        return this == other || this.map.equals(other);
    }

    @Override
    public Object get(Object key) {
        Map map = this.map;
        Objects.requireNonNull(map);
        Object value = null;
        try {
            value = map.get(key);
        } catch (ClassCastException e) {

        } catch (NullPointerException e) {

        }
        Collection collection = (Collection) value;
        // Present values are handed out through owner.wrapCollection.
        return collection == null ? null : this.owner.wrapCollection(key, collection);
    }

    @Override
    public int hashCode() {
        return this.map.hashCode();
    }

    @Override
    public Set keySet() {
        return this.owner.keySet();
    }

    @Override
    public Object remove(Object key) {
        Collection removed = (Collection) this.map.remove(key);
        if (removed == null) {
            return null;
        } else {
            // The values are copied into a fresh collection for the caller, the owner's total
            // drops by their count, and the removed collection is emptied.
            Collection copy = this.owner.createCollection();
            copy.addAll(removed);
            MapBasedMultimap.subtractSize(this.owner, removed.size());
            removed.clear();
            return copy;
        }
    }

    @Override
    public int size() {
        return this.map.size();
    }

    @Override
    public String toString() {
        return this.map.toString();
    }
}
