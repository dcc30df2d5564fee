package app.music.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.model.PlaylistSong;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room-style DAO for the playlist_song table, the room's queue. Queries and writes run through
 * CoroutinesRoom.execute with the caller's continuation.
 */
public final class PlaylistDaoImpl implements PlaylistDao {
    public final RoomDatabase __db;

    public final EntityInsertionAdapter<PlaylistSong> __insertionAdapterOfPlaylistSong;

    public final SharedSQLiteStatement __preparedStmtOfUpdatePriority;

    public final SharedSQLiteStatement __preparedStmtOfDelete;

    public PlaylistDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfPlaylistSong = new EntityInsertionAdapter<PlaylistSong>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE: a row that conflicts on the primary key or a unique key is deleted
                // and replaced, not rejected.
                return "INSERT OR REPLACE INTO `playlist_song` (`playlist_id`,`song_id`,`song_name`,`song_path`,`song_order`,`song_thumbnail`,`song_source`,`singer_id`,`singer_name`,`created_by`,`created_time`,`updated_by`,`updated_time`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PlaylistSong value) {
                // bindString rejects null, so values 1 to 9 must never be null. Values 10 to 13 go
                // through bindNullable.
                stmt.bindString(1, value.getPlaylistId());
                stmt.bindString(2, value.getSongId());
                stmt.bindString(3, value.getSongName());
                stmt.bindString(4, value.getSongPath());
                stmt.bindLong(5, value.getSortOrder());
                stmt.bindString(6, value.getSongThumbnail());
                stmt.bindLong(7, value.getDuration());
                stmt.bindLong(8, value.getPlayOrder());
                stmt.bindString(9, value.getSingerName());
                bindNullable(stmt, 10, value.getSongAlbum());
                bindNullable(stmt, 11, value.getAddedTime());
                bindNullable(stmt, 12, value.getAddedBy());
                bindNullable(stmt, 13, value.getUpdatedTime());
            }
        };
        // Shared statements are compiled once and reused. Each use must acquire and then release
        // the statement.
        this.__preparedStmtOfUpdatePriority = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE playlist_song SET song_order = ? WHERE playlist_id = ?";
            }
        };
        this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM playlist_song WHERE playlist_id = ?";
            }
        };
    }

    /**
     * Null binds NULL and a Long binds an integer. Anything else must be a String, or the cast
     * throws ClassCastException.
     */
    private static void bindNullable(SupportSQLiteStatement stmt, int index, Object value) {
        if (value == null) {
            stmt.bindNull(index);
        } else if (value instanceof Long) {
            stmt.bindLong(index, (Long) value);
        } else {
            stmt.bindString(index, (String) value);
        }
    }

    @Override
    public Object getPlaylistSongs(Continuation<? super List<PlaylistSong>> continuation) {
        // Queue order: the lowest song_order plays first, equal orders in the order they were added.
        return query("SELECT * FROM playlist_song ORDER BY song_order, created_time", continuation);
    }

    @Override
    public Object getAllPlaylists(Continuation<? super List<PlaylistSong>> continuation) {
        // Ordered only by when rows were added, unlike the queue order of getPlaylistSongs.
        return query("SELECT * FROM playlist_song ORDER BY created_time", continuation);
    }

    @Override
    public LiveData<List<PlaylistSong>> getPlaylistSongsLive() {
        // Read again each time the playlist table changes, while the screen observes it.
        return __db.getInvalidationTracker().createLiveData(new String[]{"playlist_song"}, false,
            () -> read("SELECT * FROM playlist_song ORDER BY song_order, created_time"));
    }

    private Object query(String sql, Continuation<? super List<PlaylistSong>> continuation) {
        // false means a plain read outside a transaction. The CancellationSignal lets a cancelled
        // coroutine stop the query.
        return CoroutinesRoom.execute(__db, false, new CancellationSignal(), () -> read(sql), continuation);
    }

    private List<PlaylistSong> read(String sql) {
        // Acquired on each call, so every LiveData refresh gets its own statement, which is
        // released in finally.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 0);
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Columns are found by name. A missing one throws IllegalArgumentException before any
            // row is read.
            final int playlistId = CursorUtil.getColumnIndexOrThrow(_cursor, "playlist_id");
            final int songId = CursorUtil.getColumnIndexOrThrow(_cursor, "song_id");
            final int songName = CursorUtil.getColumnIndexOrThrow(_cursor, "song_name");
            final int songPath = CursorUtil.getColumnIndexOrThrow(_cursor, "song_path");
            final int songOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "song_order");
            final int songThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "song_thumbnail");
            final int songSource = CursorUtil.getColumnIndexOrThrow(_cursor, "song_source");
            final int singerId = CursorUtil.getColumnIndexOrThrow(_cursor, "singer_id");
            final int singerName = CursorUtil.getColumnIndexOrThrow(_cursor, "singer_name");
            final int createdBy = CursorUtil.getColumnIndexOrThrow(_cursor, "created_by");
            final int createdTime = CursorUtil.getColumnIndexOrThrow(_cursor, "created_time");
            final int updatedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_by");
            final int updatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_time");
            final List<PlaylistSong> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                // getInt reads NULL as 0 for song_order, song_source and singer_id. The four
                // trailing columns keep NULL as null.
                _result.add(new PlaylistSong(_cursor.getString(playlistId), _cursor.getString(songId),
                    _cursor.getString(songName), _cursor.getString(songPath), _cursor.getInt(songOrder),
                    _cursor.getString(songThumbnail), _cursor.getInt(songSource), _cursor.getInt(singerId),
                    _cursor.getString(singerName),
                    _cursor.isNull(createdBy) ? null : _cursor.getString(createdBy),
                    _cursor.isNull(createdTime) ? null : _cursor.getLong(createdTime),
                    _cursor.isNull(updatedBy) ? null : _cursor.getString(updatedBy),
                    _cursor.isNull(updatedTime) ? null : _cursor.getLong(updatedTime)));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public Object deleteSong(final String playlistId, Continuation<? super Integer> continuation) {
        // true runs the write through Room's transaction handling. The explicit transaction
        // commits only if executeUpdateDelete returns.
        return CoroutinesRoom.execute(__db, true, () -> {
            final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
            _stmt.bindString(1, playlistId);
            __db.beginTransaction();
            try {
                // Rows deleted, 0 when no row has the id.
                final int _result = _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
                return _result;
            } finally {
                // Ends the transaction, which rolls back unless it was marked successful, and
                // hands the shared statement back for the next call.
                __db.endTransaction();
                __preparedStmtOfDelete.release(_stmt);
            }
        }, continuation);
    }

    @Override
    public Object insert(final PlaylistSong item, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, () -> {
            __db.beginTransaction();
            try {
                // A throw here skips setTransactionSuccessful, so endTransaction rolls the insert
                // back.
                __insertionAdapterOfPlaylistSong.insert(item);
                __db.setTransactionSuccessful();
                return Unit.INSTANCE;
            } finally {
                __db.endTransaction();
            }
        }, continuation);
    }

    @Override
    public Object updatePriority(final String playlistId, final int priority, Continuation<? super Integer> continuation) {
        return CoroutinesRoom.execute(__db, true, () -> {
            final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePriority.acquire();
            // Priority fills the SET placeholder and the id fills the WHERE one, in the order of
            // the query text.
            _stmt.bindLong(1, priority);
            _stmt.bindString(2, playlistId);
            __db.beginTransaction();
            try {
                // Rows updated, 0 when the id is absent.
                final int _result = _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
                return _result;
            } finally {
                __db.endTransaction();
                __preparedStmtOfUpdatePriority.release(_stmt);
            }
        }, continuation);
    }
}
