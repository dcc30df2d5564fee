/*
 * Presents the pairs held by a SongInfoDaoImpl as an indexed list of immutable map entries,
 * reading its size and keysAndValues array on every call.
 */
package app.support;

import java.util.AbstractMap;
import java.util.Objects;

public final class ImmutableEntryList extends PlaylistDaoImpl {
    public final SongInfoDaoImpl entries;

    @Override
    public final Object get(int i) {
        MiscUtils.checkElementIndex(i, this.entries.size);
        SongInfoDaoImpl instancesDao = this.entries;
        // keys and values are stored alternately
        int index = i + i;
        // Entry 2 reads slots 4 and 5.
        Object key = instancesDao.keysAndValues[index];
        // A null key or value throws NullPointerException.
        Objects.requireNonNull(key);
        Object value = instancesDao.keysAndValues[index + 1];
        Objects.requireNonNull(value);
        return new AbstractMap.SimpleImmutableEntry<>(key, value);
    }

    @Override
    public final int size() {
        return this.entries.size;
    }

    public ImmutableEntryList(SongInfoDaoImpl instances) {
        this.entries = instances;
    }
}
