/*
 * Writes TrackingSinger entities through ObjectBox in two collect calls: first four nullable
 * strings, then the key with the singer id and the created time. The store's returned id is then
 * set on the entity. Column ids 2 to 7 are compile-time constants here.
 */
package icool.room.karaoke.di.tracking;

import io.objectbox.internal.CursorFactory;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

public final class TrackingSingerCursor extends Cursor<TrackingSinger> {

    public static final int singerIdColumn = 2;

    public static final int singerNameColumn = 3;

    public static final int roomCodeColumn = 4;

    public static final int idClusterColumn = 5;

    public static final int createByColumn = 6;

    public static final int createdTimeColumn = 7;

    public static final class Factory implements CursorFactory<TrackingSinger> {

        @Override
        public final Cursor<TrackingSinger> createCursor(Transaction tx, long cursorHandle, BoxStore boxStore) {
            return new TrackingSingerCursor(tx, cursorHandle, boxStore);
        }

    }

    /**
     * Refers to the shared id getter held by TrackingSingerInfo.
     */
    public static final TrackingSingerInfo.SingerIdGetter ID_GETTER = TrackingSingerInfo.idGetter;

    public TrackingSingerCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, TrackingSingerInfo.instance, boxStore);
    }

    @Override
    public final long getId(TrackingSinger entity) {
        return entity.getId();
    }

    /**
     * The first call writes the four strings; the last writes the id and numbers and returns the
     * key, which is stored in the entity.
     */
    @Override
    public final long put(TrackingSinger entity) {
        String singerName = entity.getSingerName();
        // A null string is paired with column id 0 instead of its column, so its slot carries no
        // value; for example, a null roomCode makes __id4 equal 0.
        int __id3 = singerName != null ? singerNameColumn : 0;
        String roomCode = entity.getRoomCode();
        int __id4 = roomCode != null ? roomCodeColumn : 0;
        String idCluster = entity.getIdCluster();
        int __id5 = idCluster != null ? idClusterColumn : 0;
        String createBy = entity.getCreateBy();
        int __id6 = createBy != null ? createByColumn : 0;

        // Passes key 0 here; only the next call passes entity.getId() and receives the assigned
        // id.
        collect400000(cursor, 0, PUT_FLAG_FIRST,
                __id3, singerName, __id4, roomCode, __id5, idCluster, __id6, createBy);
        // The singer id and the created time go with their columns unconditionally, so zero values
        // are stored too. The final two 0 pairs fill the unused numeric slots.
        long __assignedId = collect004000(cursor, entity.getId(), PUT_FLAG_COMPLETE,
                singerIdColumn, entity.getSingerId(), createdTimeColumn, entity.getCreatedTime(), 0, 0, 0, 0);
        entity.setId(__assignedId);
        return __assignedId;
    }
}
