package app.music.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import app.model.ArtistInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * DAO for singer searches. Each query is paged with LIMIT and OFFSET and returns an empty list
 * when nothing matches.
 */
public final class SingerDaoImpl implements SingerDao {
    public final RoomDatabase __db;

    public SingerDaoImpl(RoomDatabase appDatabase) {
        this.__db = appDatabase;
        new AtomicBoolean(false);
    }

    /**
     * There is no ORDER BY, so groups come back in whatever order SQLite's grouping yields, and
     * that order decides what each page holds. Within a name group, SQLite picks the row that
     * supplies the other columns. A negative limit returns every remaining group.
     */
    @Override
    public Object searchSingersByPrefix(final String prefix, final int limit, final int offset, kotlin.coroutines.Continuation<? super List<ArtistInfo>> continuation) {
        // GROUP BY singer.name yields one row per distinct name, even when several singers share
        // it. LIMIT and OFFSET apply after grouping: a limit of 20 with an offset of 40 returns
        // groups 41 to 60. A '%' or '_' inside the prefix acts as a LIKE wildcard.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM singer WHERE singer.name_alias LIKE (? || '%') GROUP BY singer.name LIMIT ? OFFSET ?;", 3);
        // A null prefix binds NULL, which makes the LIKE expression NULL, so no rows match.
        if (prefix == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, prefix);
        }
        // Limit and offset are bound in that order, matching the two trailing placeholders.
        acquire.bindLong(2, limit);
        acquire.bindLong(3, offset);
        // Cancelling the calling coroutine stops the running query through this signal.
        CancellationSignal signal = new CancellationSignal();
        return CoroutinesRoom.execute(this.__db, false, signal, new Callable() {
            @Override
            public final Object call() {
                // The reader releases the bound statement, so each statement serves a single
                // query.
                return SingerDaoImpl.this.readSingersByPrefix(acquire);
            }
        }, continuation);
    }

    /**
     * Columns are resolved by name, so the mapping holds for whichever row SELECT * returns within
     * each name group.
     */
    private List<ArtistInfo> readSingersByPrefix(RoomSQLiteQuery queryStatement) {
        Cursor query = DBUtil.query(this.__db, queryStatement, false, null);
        try {
            // A missing column throws IllegalArgumentException before any row is mapped.
            int singerIdIndex = CursorUtil.getColumnIndexOrThrow(query, "singer_id");
            int nameIndex = CursorUtil.getColumnIndexOrThrow(query, "name");
            int nameAliasIndex = CursorUtil.getColumnIndexOrThrow(query, "name_alias");
            int nameShortIndex = CursorUtil.getColumnIndexOrThrow(query, "name_short");
            int thumbnailIndex = CursorUtil.getColumnIndexOrThrow(query, "thumbnail");
            int versionIndex = CursorUtil.getColumnIndexOrThrow(query, "version");
            int createdByIndex = CursorUtil.getColumnIndexOrThrow(query, "created_by");
            int createdTimeIndex = CursorUtil.getColumnIndexOrThrow(query, "created_time");
            int updatedByIndex = CursorUtil.getColumnIndexOrThrow(query, "updated_by");
            int updatedTimeIndex = CursorUtil.getColumnIndexOrThrow(query, "updated_time");
            // The list is presized from the cursor count and comes back empty, never null, on no
            // match.
            ArrayList<ArtistInfo> arrayList = new ArrayList<>(query.getCount());
            while (query.moveToNext()) {
                // singer_id and version are read with getInt without a null check, so a NULL in
                // either reads as 0.
                int singerId = query.getInt(singerIdIndex);
                String name = query.isNull(nameIndex) ? null : query.getString(nameIndex);
                String nameAlias = query.isNull(nameAliasIndex) ? null : query.getString(nameAliasIndex);
                String nameShort = query.isNull(nameShortIndex) ? null : query.getString(nameShortIndex);
                String thumbnail = query.isNull(thumbnailIndex) ? null : query.getString(thumbnailIndex);
                int version = query.getInt(versionIndex);
                String createdBy = query.isNull(createdByIndex) ? null : query.getString(createdByIndex);
                Long createdTime = query.isNull(createdTimeIndex) ? null : Long.valueOf(query.getLong(createdTimeIndex));
                String updatedBy = query.isNull(updatedByIndex) ? null : query.getString(updatedByIndex);
                Long updatedTime = query.isNull(updatedTimeIndex) ? null : Long.valueOf(query.getLong(updatedTimeIndex));
                // The arguments follow ArtistInfo's constructor order. Swapping two of the same
                // type would still compile.
                arrayList.add(new ArtistInfo(singerId, name, nameAlias, nameShort, thumbnail, version, createdBy, createdTime, updatedBy, updatedTime));
            }
            return arrayList;
        } finally {
            // The cursor and statement are released even if mapping a row throws.
            query.close();
            queryStatement.release();
        }
    }

    /**
     * For example, with "an" the alias "Lan" matches and "Anh" does not, since LIKE ignores ASCII
     * case and "Anh" already starts with the text.
     */
    @Override
    public Object searchSingersByContaining(final String text, final int limit, final int offset, kotlin.coroutines.Continuation<? super List<ArtistInfo>> continuation) {
        // Names that start with the text are excluded here, so this result and
        // searchSingersByPrefix never overlap. Showing prefix results first and then these gives
        // no duplicates.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM singer WHERE singer.name_alias LIKE ('%' || ? || '%') AND NOT (singer.name_alias LIKE (? || '%')) GROUP BY singer.name LIMIT ? OFFSET ?;", 4);
        // The same text fills both the "contains" pattern and the excluded prefix pattern
        if (text == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, text);
        }
        // A NULL in the contains slot alone already makes every row fail the WHERE.
        if (text == null) {
            acquire.bindNull(2);
        } else {
            acquire.bindString(2, text);
        }
        // Placeholders 3 and 4 are limit and offset, after the two text slots.
        acquire.bindLong(3, limit);
        acquire.bindLong(4, offset);
        CancellationSignal signal = new CancellationSignal();
        return CoroutinesRoom.execute(this.__db, false, signal, new Callable() {
            @Override
            public final Object call() {
                return SingerDaoImpl.this.readSingersByContaining(acquire);
            }
        }, continuation);
    }

    /**
     * The row mapping is the same as in readSingersByPrefix. A schema change must be applied to
     * all three readers in this class.
     */
    private List<ArtistInfo> readSingersByContaining(RoomSQLiteQuery queryStatement) {
        Cursor query = DBUtil.query(this.__db, queryStatement, false, null);
        try {
            int singerIdIndex = CursorUtil.getColumnIndexOrThrow(query, "singer_id");
            int nameIndex = CursorUtil.getColumnIndexOrThrow(query, "name");
            int nameAliasIndex = CursorUtil.getColumnIndexOrThrow(query, "name_alias");
            int nameShortIndex = CursorUtil.getColumnIndexOrThrow(query, "name_short");
            int thumbnailIndex = CursorUtil.getColumnIndexOrThrow(query, "thumbnail");
            int versionIndex = CursorUtil.getColumnIndexOrThrow(query, "version");
            int createdByIndex = CursorUtil.getColumnIndexOrThrow(query, "created_by");
            int createdTimeIndex = CursorUtil.getColumnIndexOrThrow(query, "created_time");
            int updatedByIndex = CursorUtil.getColumnIndexOrThrow(query, "updated_by");
            int updatedTimeIndex = CursorUtil.getColumnIndexOrThrow(query, "updated_time");
            ArrayList<ArtistInfo> arrayList = new ArrayList<>(query.getCount());
            while (query.moveToNext()) {
                int singerId = query.getInt(singerIdIndex);
                String name = query.isNull(nameIndex) ? null : query.getString(nameIndex);
                String nameAlias = query.isNull(nameAliasIndex) ? null : query.getString(nameAliasIndex);
                String nameShort = query.isNull(nameShortIndex) ? null : query.getString(nameShortIndex);
                String thumbnail = query.isNull(thumbnailIndex) ? null : query.getString(thumbnailIndex);
                int version = query.getInt(versionIndex);
                String createdBy = query.isNull(createdByIndex) ? null : query.getString(createdByIndex);
                Long createdTime = query.isNull(createdTimeIndex) ? null : Long.valueOf(query.getLong(createdTimeIndex));
                String updatedBy = query.isNull(updatedByIndex) ? null : query.getString(updatedByIndex);
                Long updatedTime = query.isNull(updatedTimeIndex) ? null : Long.valueOf(query.getLong(updatedTimeIndex));
                arrayList.add(new ArtistInfo(singerId, name, nameAlias, nameShort, thumbnail, version, createdBy, createdTime, updatedBy, updatedTime));
            }
            return arrayList;
        } finally {
            query.close();
            queryStatement.release();
        }
    }

    @Override
    public Object getSingersStartingWithA(final int limit, final int offset, kotlin.coroutines.Continuation<? super List<ArtistInfo>> continuation) {
        // The 'A%' pattern is fixed, not bound. SQLite's default LIKE ignores ASCII case, so
        // aliases starting with 'a' also match. This query has no GROUP BY, unlike the searches,
        // so duplicate names can appear. Results are ordered by name_alias, which keeps the paging
        // stable.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM singer WHERE name_alias LIKE 'A%' ORDER BY name_alias ASC LIMIT ? OFFSET ?", 2);
        // The parameter count of 2 covers only limit and offset.
        acquire.bindLong(1, limit);
        acquire.bindLong(2, offset);
        CancellationSignal signal = new CancellationSignal();
        return CoroutinesRoom.execute(this.__db, false, signal, new Callable() {
            @Override
            public final Object call() {
                return SingerDaoImpl.this.readSingersStartingWithA(acquire);
            }
        }, continuation);
    }

    /**
     * Same column mapping as the other singer readers, followed by the same cleanup in finally.
     */
    private List<ArtistInfo> readSingersStartingWithA(RoomSQLiteQuery queryStatement) {
        Cursor query = DBUtil.query(this.__db, queryStatement, false, null);
        try {
            int singerIdIndex = CursorUtil.getColumnIndexOrThrow(query, "singer_id");
            int nameIndex = CursorUtil.getColumnIndexOrThrow(query, "name");
            int nameAliasIndex = CursorUtil.getColumnIndexOrThrow(query, "name_alias");
            int nameShortIndex = CursorUtil.getColumnIndexOrThrow(query, "name_short");
            int thumbnailIndex = CursorUtil.getColumnIndexOrThrow(query, "thumbnail");
            int versionIndex = CursorUtil.getColumnIndexOrThrow(query, "version");
            int createdByIndex = CursorUtil.getColumnIndexOrThrow(query, "created_by");
            int createdTimeIndex = CursorUtil.getColumnIndexOrThrow(query, "created_time");
            int updatedByIndex = CursorUtil.getColumnIndexOrThrow(query, "updated_by");
            int updatedTimeIndex = CursorUtil.getColumnIndexOrThrow(query, "updated_time");
            ArrayList<ArtistInfo> arrayList = new ArrayList<>(query.getCount());
            while (query.moveToNext()) {
                int singerId = query.getInt(singerIdIndex);
                String name = query.isNull(nameIndex) ? null : query.getString(nameIndex);
                String nameAlias = query.isNull(nameAliasIndex) ? null : query.getString(nameAliasIndex);
                String nameShort = query.isNull(nameShortIndex) ? null : query.getString(nameShortIndex);
                String thumbnail = query.isNull(thumbnailIndex) ? null : query.getString(thumbnailIndex);
                int version = query.getInt(versionIndex);
                String createdBy = query.isNull(createdByIndex) ? null : query.getString(createdByIndex);
                Long createdTime = query.isNull(createdTimeIndex) ? null : Long.valueOf(query.getLong(createdTimeIndex));
                String updatedBy = query.isNull(updatedByIndex) ? null : query.getString(updatedByIndex);
                Long updatedTime = query.isNull(updatedTimeIndex) ? null : Long.valueOf(query.getLong(updatedTimeIndex));
                arrayList.add(new ArtistInfo(singerId, name, nameAlias, nameShort, thumbnail, version, createdBy, createdTime, updatedBy, updatedTime));
            }
            return arrayList;
        } finally {
            query.close();
            queryStatement.release();
        }
    }
}
