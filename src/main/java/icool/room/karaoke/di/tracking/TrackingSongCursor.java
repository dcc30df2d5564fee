/*
 * Writes TrackingSong entities through ObjectBox in two collect calls. The first sends four
 * nullable strings with key 0. The second sends three more strings, the duration, the created time
 * and the source with the real key, and the returned id is then stored in the entity.
 */
package icool.room.karaoke.di.tracking;

import io.objectbox.internal.CursorFactory;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

/**
 * Writes TrackingSong entities; column ids follow the constructor's order.
 */
public final class TrackingSongCursor extends Cursor<TrackingSong> {

    public static final int songIdColumn = 2;

    public static final int songNameColumn = 3;

    public static final int roomCodeColumn = 4;

    public static final int idClusterColumn = 5;

    public static final int urlColumn = 6;

    public static final int thumbnailColumn = 7;

    public static final int sourceColumn = 8;

    public static final int durationColumn = 9;

    public static final int isSentColumn = 10;

    public static final int createByColumn = 11;

    public static final int createdTimeColumn = 12;

    public static final class Factory implements CursorFactory<TrackingSong> {

        @Override
        public final Cursor<TrackingSong> createCursor(Transaction tx, long cursorHandle, BoxStore boxStore) {
            return new TrackingSongCursor(tx, cursorHandle, boxStore);
        }

    }

    public static final TrackingSongInfo.SongIdGetter ID_GETTER = TrackingSongInfo.idGetter;

    public TrackingSongCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, TrackingSongInfo.instance, boxStore);
    }

    @Override
    public final long getId(TrackingSong entity) {
        return entity.getId();
    }

    /**
     * The first call writes four strings; the last writes the other three with the numbers and
     * the sent flag as 1 or 0, and returns the key, which is stored in the entity.
     */
    @Override
    public final long put(TrackingSong entity) {
        String songId = entity.getSongId();
        // A null string is paired with column id 0 instead of its column, so its slot carries no
        // value; for example, a null songName makes __id3 equal 0.
        int __id2 = songId != null ? songIdColumn : 0;
        String songName = entity.getSongName();
        int __id3 = songName != null ? songNameColumn : 0;
        String roomCode = entity.getRoomCode();
        int __id4 = roomCode != null ? roomCodeColumn : 0;
        String idCluster = entity.getIdCluster();
        int __id5 = idCluster != null ? idClusterColumn : 0;

        // Passes key 0 on this first call; only the PUT_FLAG_COMPLETE call below passes getId()
        // and gets back the assigned id.
        collect400000(cursor, 0, PUT_FLAG_FIRST,
                __id2, songId, __id3, songName, __id4, roomCode, __id5, idCluster);
        String url = entity.getUrl();
        int __id6 = url != null ? urlColumn : 0;
        String thumbnail = entity.getThumbnail();
        int __id7 = thumbnail != null ? thumbnailColumn : 0;
        String createBy = entity.getCreateBy();
        // __id11 holds createByColumn, which is 11, or 0 when createBy is null.
        int __id11 = createBy != null ? createByColumn : 0;

        // Duration, created time, source and the sent flag are sent with their columns whether
        // zero or not, so zeros are stored. The fourth string slot and the leftover numeric slots
        // are padded with 0 and null.
        long __assignedId = collect313311(cursor, entity.getId(), PUT_FLAG_COMPLETE,
                __id6, url, __id7, thumbnail, __id11, createBy, 0, null,
                durationColumn, entity.getDuration(), createdTimeColumn, entity.getCreatedTime(), 0, 0,
                sourceColumn, entity.getSource(), isSentColumn, entity.isSent() ? 1 : 0, 0, 0,
                0, 0, 0, 0);
        // After this, getId on the entity returns the key that the store assigned.
        entity.setId(__assignedId);
        return __assignedId;
    }
}
