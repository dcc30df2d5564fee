/*
 * A hash set that keeps elements in dense parallel arrays and chains collisions through packed
 * ints, turning itself into a LinkedHashSet once one bucket grows too long. Until the first add
 * the table is null and metadata holds the expected size; add then allocates table, entries and
 * elements together. After that the low 5 bits of metadata hold the table size exponent and the
 * higher bits count modifications in steps of 32. Each public operation first checks for the
 * LinkedHashSet delegate and forwards to it when present.
 */
package app.core;

import app.checks.Preconditions;
import app.util.FutureHelpers;
import app.util2.Objects2;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.AbstractSet;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.Set;

public final class CompactHashSet<E> extends AbstractSet<E> implements Serializable {
    public transient int metadata;
    public transient int size;
    /**
     * Either a compact array of 1-based heads into entries, 0 meaning an empty bucket, or, after
     * conversion, the LinkedHashSet that replaces all three arrays.
     */
    public transient Object table;
    /**
     * Each entry packs the element's hash bits above the mask with the 1-based index of the next
     * entry in its bucket in the bits below; 0 ends the chain.
     */
    public transient int[] entries;
    /**
     * elements[i] belongs to entries[i]; slots 0 to size-1 are always filled, so removal must keep
     * them dense.
     */
    public transient Object[] elements;

    public CompactHashSet() {
        metadata = Objects2.constrainAtLeast(3, 1);
    }

    public CompactHashSet(int expectedSize) {
        metadata = Objects2.constrainAtLeast(2, 1);
    }

    public final boolean isUninitialized() {
        return table == null;
    }

    public final Set<E> delegateSet() {
        Object table = this.table;
        if (table instanceof Set) {
            return (Set<E>) table;
        }
        return null;
    }

    public final int tableMask() {
        return (1 << (metadata & 0x1f)) - 1;
    }

    @Override
    public final boolean add(E e) {
        if (isUninitialized()) {
            Preconditions.checkState(isUninitialized(), "Arrays already allocated");
            int expectedSize = metadata;
            int tableSize = FutureHelpers.chooseTableSize(expectedSize);
            table = FutureHelpers.createCompactArray(tableSize);
            // Stores the bit length of tableSize - 1 as the exponent, keeping the upper bits; a
            // table size of 4 gives 32 - 30 = 2, so the mask is 3.
            metadata = 32 - Integer.numberOfLeadingZeros(tableSize - 1) & 0x1f | metadata & ~0x1f;
            entries = new int[expectedSize];
            elements = new Object[expectedSize];
        }

        Set<E> delegate = delegateSet();
        if (delegate != null) {
            return delegate.add(e);
        }
        int[] entries = this.entries;
        Objects.requireNonNull(entries);
        Object[] elements = this.elements;
        Objects.requireNonNull(elements);
        int size = this.size;
        int newSize = size + 1;
        // With mask 7 and hash 0x2D the bucket is 0x2D & 7 = 5 and the prefix kept in the entry is
        // 0x28.
        int hash = Preconditions.smearedHash(e);
        int mask = tableMask();
        int tableIndex = hash & mask;
        Object table = this.table;
        Objects.requireNonNull(table);
        int next = FutureHelpers.getArrayValue(table, tableIndex);
        if (next == 0) {
            // Once the count would exceed the mask the table is rehashed larger; with mask 7 the
            // 8th element triggers it.
            if (newSize > mask) {
                mask = rehash(mask, FutureHelpers.nextCapacity(mask), hash, size);
            } else {
                Object currentTable = this.table;
                Objects.requireNonNull(currentTable);
                FutureHelpers.setArrayElement(currentTable, tableIndex, newSize);
            }
        } else {
            int hashPrefixMask = ~mask;
            int hashPrefix = hash & hashPrefixMask;
            int index = 0;
            int bucketLength = 0;
            int entryIndex;
            int entryPrefix;
            do {
                entryIndex = next - 1;
                int entry = entries[entryIndex];
                entryPrefix = entry & hashPrefixMask;
                // Comparing the stored prefix first skips equals for entries whose hash differs
                // above the mask.
                if (entryPrefix == hashPrefix && Objects2.equal(e, elements[entryIndex])) {
                    return false;
                }
                next = entry & mask;
                bucketLength++;
            } while (next != 0);

            // Too many collisions in one bucket: switch to a linked hash set.
            if (bucketLength >= 9) {
                int currentMask = tableMask();
                // The linked set gets capacity mask + 1 with load factor 1.0, and elements are
                // copied in array order, so iteration order is kept.
                Set linked = new LinkedHashSet<>(currentMask + 1, 1.0F);
                // An empty set sets index to -1 so the copy loop is skipped.
                if (isEmpty()) {
                    index = -1;
                }

                while (index >= 0) {
                    Object[] currentElements = this.elements;
                    Objects.requireNonNull(currentElements);
                    linked.add(currentElements[index]);
                    index++;
                    if (index < this.size) {
                        continue;
                    }
                    index = -1;
                }

                // From here delegateSet finds the linked set by instanceof, and the pending
                // element goes straight into it.
                this.table = linked;
                this.entries = null;
                this.elements = null;
                incrementModCount();
                return linked.add(e);
            }

            if (newSize > mask) {
                mask = rehash(mask, FutureHelpers.nextCapacity(mask), hash, size);
            } else {
                // Links the new entry after the current chain tail, keeping that tail's prefix
                // bits.
                entries[entryIndex] = entryPrefix | newSize & mask;
            }
        }

        int[] currentEntries = this.entries;
        Objects.requireNonNull(currentEntries);
        int length = currentEntries.length;
        if (newSize > length) {
            // Entries grow by about half, forced odd and capped at 1073741823: length 3 becomes (1
            // + 3) | 1 = 5, length 5 becomes (2 + 5) | 1 = 7.
            int newCapacity = Math.min(1073741823, Math.max(1, length >>> 1) + length | 1);
            if (newCapacity != length) {
                int[] resizedEntries = this.entries;
                Objects.requireNonNull(resizedEntries);
                this.entries = Arrays.copyOf(resizedEntries, newCapacity);
                Object[] resizedElements = this.elements;
                Objects.requireNonNull(resizedElements);
                this.elements = Arrays.copyOf(resizedElements, newCapacity);
            }
        }

        int[] finalEntries = this.entries;
        Objects.requireNonNull(finalEntries);
        // The new entry holds only the hash bits above the mask and a 0 next pointer, since it is
        // the last in its chain.
        finalEntries[size] = (0xffffffff ^ mask) & hash;
        Object[] finalElements = this.elements;
        Objects.requireNonNull(finalElements);
        finalElements[size] = e;
        this.size = newSize;
        incrementModCount();
        return true;
    }

    public final void incrementModCount() {
        metadata += 32;
    }

    /**
     * Rebuilds every chain into a table of newCapacity buckets and returns the new mask; the
     * element about to be added is placed at entries index targetEntryIndex before the existing
     * entries move.
     */
    public final int rehash(int mask, int newCapacity, int targetHash, int targetEntryIndex) {
        Object newTable = FutureHelpers.createCompactArray(newCapacity);
        int newMask = newCapacity - 1;
        if (targetEntryIndex != 0) {
            // The pending element is linked first, so each entry pushed in front of it leaves it
            // at the chain tail.
            FutureHelpers.setArrayElement(newTable, targetHash & newMask, targetEntryIndex + 1);
        }

        Object table = this.table;
        Objects.requireNonNull(table);
        int[] entries = this.entries;
        Objects.requireNonNull(entries);

        for (int tableIndex = 0; tableIndex <= mask; tableIndex++) {
            int entry;
            for (int next = FutureHelpers.getArrayValue(table, tableIndex); next != 0; next = entry & mask) {
                int entryIndex = next - 1;
                entry = entries[entryIndex];
                // The full hash is rebuilt from the stored prefix and the bucket index, which
                // equals the low bits: prefix 0x28 in bucket 5 under mask 7 gives 0x2D, landing in
                // bucket 13 under mask 15 with prefix 0x20.
                int hash = ~mask & entry | tableIndex;
                int newTableIndex = hash & newMask;
                int newNext = FutureHelpers.getArrayValue(newTable, newTableIndex);
                // Each moved entry becomes its new bucket's head and points at the previous head.
                FutureHelpers.setArrayElement(newTable, newTableIndex, next);
                entries[entryIndex] = ~newMask & hash | newNext & newMask;
            }
        }

        this.table = newTable;
        metadata = 32 - Integer.numberOfLeadingZeros(newMask) & 0x1f | metadata & ~0x1f;
        return newMask;
    }

    @Override
    public final void clear() {
        if (!isUninitialized()) {
            incrementModCount();
            Set<E> delegate = delegateSet();
            if (delegate != null) {
                // Resets metadata to an expected size read before the delegate is cleared and
                // nulls the table, so the next add allocates fresh arrays instead of reusing the
                // linked set.
                metadata = Objects2.constrainAtLeast(this.size(), 3);
                delegate.clear();
                table = null;
                size = 0;
            } else {
                // Without a delegate the arrays stay allocated; only the used slots and the table
                // are zeroed.
                Arrays.fill(elements, 0, size, (Object) null);
                Object table = this.table;
                Objects.requireNonNull(table);
                FutureHelpers.clearArray(table);
                Arrays.fill(entries, 0, size, 0);
                size = 0;
            }
        }
    }

    @Override
    public final boolean contains(Object o) {
        if (isUninitialized()) {
            return false;
        }
        Set<E> delegate = delegateSet();
        if (delegate != null) {
            return delegate.contains(o);
        }
        int hash = Preconditions.smearedHash(o);
        int mask = tableMask();
        Object table = this.table;
        Objects.requireNonNull(table);
        int next = FutureHelpers.getArrayValue(table, hash & mask);
        if (next != 0) {
            int hashPrefixMask = ~mask;
            int hashPrefix = hash & hashPrefixMask;
            do {
                next--;
                int[] entries = this.entries;
                Objects.requireNonNull(entries);
                int entry = entries[next];
                if ((entry & hashPrefixMask) == hashPrefix) {
                    Object[] elements = this.elements;
                    Objects.requireNonNull(elements);
                    if (Objects2.equal(o, elements[next])) {
                        return true;
                    }
                }
                next = entry & mask;
            } while (next != 0);
        }
        return false;
    }

    @Override
    public final boolean remove(Object o) {
        if (isUninitialized()) {
            return false;
        }
        Set<E> delegate = delegateSet();
        if (delegate != null) {
            return delegate.remove(o);
        }
        int mask = tableMask();
        Object table = this.table;
        Objects.requireNonNull(table);
        int[] entries = this.entries;
        Objects.requireNonNull(entries);
        Object[] elements = this.elements;
        Objects.requireNonNull(elements);
        // index is the entries slot of the matching element, or -1 when none matches.
        int index = FutureHelpers.indexOfKey(o, null, mask, table, entries, elements, null);
        if (index == -1) {
            return false;
        }
        Object currentTable = this.table;
        Objects.requireNonNull(currentTable);
        int[] currentEntries = this.entries;
        Objects.requireNonNull(currentEntries);
        Object[] currentElements = this.elements;
        Objects.requireNonNull(currentElements);
        int lastIndex = size() - 1;
        if (index < lastIndex) {
            // Move the last element into the freed slot and relink it.
            Object moved = currentElements[index] = currentElements[lastIndex];
            currentElements[lastIndex] = null;
            // The moved entry is copied whole, so its prefix and next pointer stay valid; only the
            // pointer that led to the last slot must change.
            currentEntries[index] = currentEntries[lastIndex];
            currentEntries[lastIndex] = 0;
            int tableIndex = Preconditions.smearedHash(moved) & mask;
            int next = FutureHelpers.getArrayValue(currentTable, tableIndex);
            int lastNext = lastIndex + 1;
            // Either the bucket head or a chain entry holds lastIndex + 1; with size 5 and index 1
            // removed, the element at 4 moves to 1 and the pointer value 5 becomes 2.
            if (next == lastNext) {
                FutureHelpers.setArrayElement(currentTable, tableIndex, index + 1);
            } else {
                int entryIndex;
                int entry;
                do {
                    entryIndex = next - 1;
                    entry = currentEntries[entryIndex];
                    next = entry & mask;
                } while (next != lastNext);

                currentEntries[entryIndex] = index + 1 & mask | entry & ~mask;
            }
        } else {
            currentElements[index] = null;
            currentEntries[index] = 0;
        }

        size--;
        incrementModCount();
        return true;
    }

    @Override
    public final int size() {
        Set<E> delegate = delegateSet();
        return delegate != null ? delegate.size() : size;
    }

    @Override
    public final boolean isEmpty() {
        return size() == 0;
    }

    @Override
    public final Iterator<E> iterator() {
        Set<E> delegate = delegateSet();
        return delegate != null ? delegate.iterator() : new CompactSetIterator(this);
    }

    @Override
    public final Object[] toArray() {
        if (isUninitialized()) {
            return new Object[0];
        }
        Set<E> delegate = delegateSet();
        Object[] result;
        if (delegate != null) {
            result = delegate.toArray();
        } else {
            Object[] elements = this.elements;
            Objects.requireNonNull(elements);
            result = Arrays.copyOf(elements, size);
        }
        return result;
    }

    @Override
    public final <T> T[] toArray(T[] array) {
        if (isUninitialized()) {
            if (array.length > 0) {
                // An empty set writes null at index 0 to mark the end, as the toArray contract
                // asks.
                array[0] = null;
            }

            return array;
        }
        Set<E> delegate = delegateSet();
        if (delegate != null) {
            array = delegate.toArray(array);
        } else {
            Object[] elements = this.elements;
            Objects.requireNonNull(elements);
            int size = this.size;
            Preconditions.checkPositionIndexes(0, size, elements.length);
            int length = array.length;
            if (length < size) {
                array = (T[]) Array.newInstance(array.getClass().getComponentType(), size);
            } else if (length > size) {
                array[size] = null;
            }
            System.arraycopy(elements, 0, array, 0, size);
        }
        return array;
    }

    /** The elements are written one by one, since the table's fields are transient. */
    private void writeObject(java.io.ObjectOutputStream stream) throws java.io.IOException {
        stream.defaultWriteObject();
        // Writes the count, then each element in iteration order.
        stream.writeInt(size());
        for (E e : this) {
            stream.writeObject(e);
        }
    }

    private void readObject(java.io.ObjectInputStream stream) throws java.io.IOException, ClassNotFoundException {
        stream.defaultReadObject();
        // A fresh expected size makes the first add allocate arrays; re-adding rebuilds the table
        // and may convert to a linked set again.
        metadata = Objects2.constrainAtLeast(3, 1);
        int elementCount = stream.readInt();
        for (int i = 0; i < elementCount; i++) {
            add((E) stream.readObject());
        }
    }
}
