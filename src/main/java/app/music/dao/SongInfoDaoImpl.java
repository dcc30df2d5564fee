/*
 * Reads and writes the song_info table. Reads go through CoroutinesRoom.execute with no
 * transaction. deleteAll, updateSongInfo and insertSongInfo pass true to execute and also open
 * their own begin, mark-successful, end block, so a write that fails before being marked
 * successful is rolled back. The insert, update and delete statements come from adapter objects
 * built once in the constructor and reused on every call. upsertSongInfo instead passes
 * SongInfoUpsertCall to withTransaction, which runs the upsert logic of SongInfoDao inside a
 * single transaction.
 */
package app.music.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.model.RecordState;
import androidx.room.CoroutinesRoom;

import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class SongInfoDaoImpl implements SongInfoDao {
    public final RoomDatabase database;

    public final SongInfoInsertAdapter insertAdapter;

    public final SongInfoUpdateAdapter updateAdapter;

    public final SongInfoDeleteQuery deleteStatement;

    /**
     * Each adapter is tied to the same database, so every statement it prepares runs against this
     * DAO's connection.
     */
    public SongInfoDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new SongInfoInsertAdapter(database);
        this.updateAdapter = new SongInfoUpdateAdapter(database);
        this.deleteStatement = new SongInfoDeleteQuery(database);
    }

    /**
     * Works as in SongDaoImpl: column 0 of the first row, or null. The caller's query is not
     * released.
     */
    @Override
    public Object getFirstString(final SupportSQLiteQuery query, Continuation<? super String> $completion) {

        final CancellationSignal cancellationSignal = new CancellationSignal();

        return CoroutinesRoom.execute(database, false, cancellationSignal, new Callable<String>() {
            @Override
            public String call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, query, false);
                try {
                    String _result = null;
                    if (_cursor.moveToFirst()) {
                        if (!_cursor.isNull(0)) {
                            _result = _cursor.getString(0);
                        }
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }
        }, $completion);
    }

    @Override
    public Object getFirstCreatedTime(Continuation<? super Long> $completion) {
        // LIMIT 1 without ORDER BY returns whichever row SQLite reads first. The result is null
        // when song_info is empty or that row's created_time is NULL.
        final String _sql = "SELECT created_time FROM song_info LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);

        final CancellationSignal _cancellationSignal = new CancellationSignal();

        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false);
                try {
                    Long _result = null;
                    if (_cursor.moveToFirst()) {
                        if (!_cursor.isNull(0)) {
                            _result = _cursor.getLong(0);
                        }
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    public Object hasInfoForSong(final int songId, Continuation<? super Boolean> $completion) {
        // EXISTS always yields a single row holding 0 or 1, so the result is false or true in
        // practice. The null paths are reached only if no row or a NULL comes back.
        final String _sql = "SELECT EXISTS(SELECT 1 FROM song_info WHERE song_id == ?)";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        _statement.bindLong(1, songId);

        final CancellationSignal _cancellationSignal = new CancellationSignal();

        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false);
                try {
                    Boolean _result = null;
                    if (_cursor.moveToFirst()) {
                        final Integer _tmp;
                        if (_cursor.isNull(0)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getInt(0);
                        }
                        if (_tmp != null) {
                            // Any non-zero value maps to true, so 1 from EXISTS gives true and 0
                            // gives false.
                            _result = _tmp != 0;
                        }
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    @Override
    public Object deleteAll(Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(database, true, (new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // The shared statement is acquired before the transaction opens and is released
                // only after endTransaction. The next deleteAll can then reuse it.
                final SupportSQLiteStatement _stmt = deleteStatement.acquire();
                database.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    // Without this call, endTransaction rolls the delete back, which is what
                    // happens when executeUpdateDelete throws.
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                    deleteStatement.release(_stmt);
                }
            }
        }), $completion);
    }

    @Override
    public Object updateSongInfo(final RecordState songInfo,
                                 Continuation<? super Integer> $completion) {
        // Returns the number of rows changed, which is 0 when no song_info id equals the
        // RecordState's count.
        return CoroutinesRoom.execute(database, true, (new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                int _total = 0;
                database.beginTransaction();
                try {
                    final SupportSQLiteStatement _stmt = updateAdapter.acquire();
                    int _result;
                    try {
                        updateAdapter.bind(_stmt, songInfo);
                        _result = _stmt.executeUpdateDelete();
                    } finally {
                        // The statement goes back to the adapter even if binding or executing
                        // throws, and it does so before the outer transaction ends.
                        updateAdapter.release(_stmt);
                    }
                    _total += _result;
                    database.setTransactionSuccessful();
                    return _total;
                } finally {
                    database.endTransaction();
                }
            }
        }), $completion);
    }

    @Override
    public Object upsertSongInfo(final RecordState songInfo, Continuation<? super Unit> $completion) {
        // withTransaction suspends until the whole upsert has committed or rolled back.
        return RoomDatabaseKt.withTransaction(database, new SongInfoUpsertCall(this, songInfo), $completion);
    }

    @Override
    public Object insertSongInfo(final RecordState songInfo, Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(database, true, (new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                database.beginTransaction();
                try {
                    // The insert uses INSERT OR ABORT, so a constraint conflict throws here, and
                    // endTransaction then rolls back because the transaction was never marked
                    // successful.
                    insertAdapter.insert(songInfo);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }), $completion);
    }

}
