/*
 * Writes TrackingActiveTime entities through ObjectBox. put sends three nullable strings and two
 * long times in a single collect call, then stores the returned id in the entity. Column ids 2 to
 * 6 line up with the property ids in TrackingActiveTimeInfo, and the factory builds the cursor for
 * a transaction.
 */
package icool.room.karaoke.di.tracking;

import io.objectbox.internal.CursorFactory;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

public final class TrackingActiveTimeCursor extends Cursor<TrackingActiveTime> {

    public static final int idClusterColumn;


    public static final int idRoom5sColumn;


    public static final int roomCodeColumn;


    public static final int endTimeColumn;


    public static final int startTimeColumn;


    public static final class Factory implements CursorFactory<TrackingActiveTime> {

        @Override
        public final Cursor<TrackingActiveTime> createCursor(Transaction tx, long cursorHandle, BoxStore boxStore) {
            return new TrackingActiveTimeCursor(tx, cursorHandle, boxStore);
        }

    }

    public static final TrackingActiveTimeInfo.ActiveTimeIdGetter ID_GETTER = TrackingActiveTimeInfo.idGetter;
    static {
        // Because they are assigned in a static block rather than at their declaration, these are
        // not compile-time constants, so other classes read them at run time instead of inlining
        // their values.
        idClusterColumn = 2;
        idRoom5sColumn = 3;
        roomCodeColumn = 4;
        endTimeColumn = 5;
        startTimeColumn = 6;
    }

    public TrackingActiveTimeCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, TrackingActiveTimeInfo.instance, boxStore);
    }

    @Override
    public final long getId(TrackingActiveTime entity) {
        return entity.getId();
    }

    /** @see Cursor#put(Object) */
    @SuppressWarnings("ConstantConditions")
    @Override
    public final long put(TrackingActiveTime entity) {
        String idCluster = entity.getIdCluster();
        // A null string is paired with column id 0 instead of its column, so its slot carries no
        // value; for example, a null idRoom5s makes __id3 equal 0.
        int __id2 = idCluster != null ? idClusterColumn : 0;
        String idRoom5s = entity.getIdRoom5s();
        int __id3 = idRoom5s != null ? idRoom5sColumn : 0;
        String roomCode = entity.getRoomCode();
        int __id4 = roomCode != null ? roomCodeColumn : 0;

        // Both times are primitive longs, so they are always sent with their columns, and a value
        // of 0 is stored rather than skipped. The fourth string slot and the remaining numeric
        // slots are padded with 0 and null. The returned key is written back into the entity.
        long __assignedId = collect313311(cursor, entity.getId(), 3,
                __id2, idCluster, __id3, idRoom5s, __id4, roomCode, 0, null,
                endTimeColumn, entity.getEndTime(), startTimeColumn, entity.getStartTime(), 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);        entity.setId(__assignedId);
        return __assignedId;
    }

}
