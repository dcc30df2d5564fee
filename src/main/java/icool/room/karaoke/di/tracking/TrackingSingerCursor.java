package icool.room.karaoke.di.tracking;

import access.CursorFactory;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

/**
 * Writes TrackingSinger entities in two calls: first four strings, then the numeric columns.
 */
public final class TrackingSingerCursor extends Cursor<TrackingSinger> {

    public static final int idColumn;


    public static final int nameColumn;


    public static final int aliasColumn;


    public static final int emailColumn;


    public static final int phoneColumn;


    public static final int ratingColumn;


    public static final class Factory implements CursorFactory<TrackingSinger> {

        @Override
        public final Cursor<TrackingSinger> createCursor(Transaction tx, long cursorHandle, BoxStore boxStore) {
            return new TrackingSingerCursor(tx, cursorHandle, boxStore);
        }

    }

    public static final TrackingSingerInfo.SingerIdGetter ID_GETTER = TrackingSingerInfo.idGetter;

    static {
        idColumn = 2;
        nameColumn = 3;
        aliasColumn = 4;
        emailColumn = 5;
        phoneColumn = 6;
        ratingColumn = 7;
    }

    public TrackingSingerCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, TrackingSingerInfo.instance, boxStore);
    }

    @Override
    public final long getId(TrackingSinger entity) {
        return entity.getId();
    }

    /** @see Cursor#put(Object) */
    @SuppressWarnings("ConstantConditions")
    @Override
    public final long put(TrackingSinger entity) {
        String name = entity.getName();
        int __id2 = name != null ? nameColumn : 0;
        String alias = entity.getAlias();
        int __id3 = alias != null ? aliasColumn : 0;
        String email = entity.getEmail();
        int __id4 = email != null ? emailColumn : 0;
        String phone = entity.getPhone();
        int __id5 = phone != null ? phoneColumn : 0;

        // The first call writes name, alias, email and phone, skipping any that are null; it uses
        // id 0 with the first-put flag.
        collect400000(cursor, 0, PUT_FLAG_FIRST,
                __id2, name, __id3, alias, __id4, email, __id5, phone);
        // idColumn here holds singerId, not the entity key; rating and singerId are always
        // written. The key it returns goes back through setId.
        long __assignedId = collect004000(cursor, entity.getId(), 2,
                ratingColumn, entity.getRating(), idColumn, entity.getSingerId(), 0, 0, 0, 0);
        entity.setId(__assignedId);
        return __assignedId;

    }

}
