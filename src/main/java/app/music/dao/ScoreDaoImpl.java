/*
 * Reads and writes rows of the score table through Room on coroutines. Each public method wraps a
 * private worker in a Callable and passes it to CoroutinesRoom.execute. The three writes ask
 * execute for a transaction and also open one themselves, while the two reads pass false and a
 * CancellationSignal. Writes use the adapters built in the constructor: one entity insert and two
 * shared delete statements that are acquired, bound, run and released on each call. Reads take a
 * pooled RoomSQLiteQuery, map each cursor row to a SongScore newest first by created_time, and
 * hand the query back to the pool when done.
 */
package app.music.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import kotlin.Unit;
import androidx.sqlite.db.SupportSQLiteStatement;
import app.model.SongScore;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room-style DAO for the score table. Each public method hands work to CoroutinesRoom.execute with the continuation
 * and returns its result as an Object.
 */
public final class ScoreDaoImpl implements ScoreDao {
    /**
     * Database handed to every adapter and to CoroutinesRoom.execute; all transactions and queries
     * in this class run on it.
     */
    public final RoomDatabase __db;
    /**
     * The three adapters are built once per DAO against the same database and reused by every
     * call, so their compiled statements are shared across calls rather than prepared each time.
     */
    public final ScoreDeleteAllAdapter __deleteAdapterOfScoreDeleteAllAdapter;
    public final ScoreDeleteBeforeAdapter __deleteAdapterOfScoreDeleteBeforeAdapter;
    public final ScoreInsertAdapter __insertAdapterOfScoreInsertAdapter;

    public ScoreDaoImpl(RoomDatabase appDatabase) {
        this.__db = appDatabase;
        this.__insertAdapterOfScoreInsertAdapter = new ScoreInsertAdapter(appDatabase);
        this.__deleteAdapterOfScoreDeleteBeforeAdapter = new ScoreDeleteBeforeAdapter(appDatabase);
        this.__deleteAdapterOfScoreDeleteAllAdapter = new ScoreDeleteAllAdapter(appDatabase);
    }

    @Override
    public Object insertScore(final SongScore songScore, kotlin.coroutines.Continuation<? super Unit> continuation) {
        // The write runs inside the Callable, not at call time, so nothing touches the database
        // until CoroutinesRoom.execute invokes it.
        return CoroutinesRoom.execute(this.__db, true, new Callable() {
            @Override
            public final Object call() {
                return ScoreDaoImpl.this.insertScoreInTransaction(songScore);
            }
        }, continuation);
    }

    /**
     * If insert throws, for example when INSERT OR ABORT hits a constraint conflict,
     * setTransactionSuccessful is skipped and endTransaction in the finally rolls the row back
     * before the exception reaches the caller.
     */
    private Unit insertScoreInTransaction(SongScore songScore) {
        this.__db.beginTransaction();
        try {
            this.__insertAdapterOfScoreInsertAdapter.insert(songScore);
            this.__db.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public Object deleteScoresBefore(final double time, kotlin.coroutines.Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable() {
            @Override
            public final Object call() {
                return ScoreDaoImpl.this.deleteScoresBeforeInTransaction(time);
            }
        }, continuation);
    }

    private Unit deleteScoresBeforeInTransaction(double time) {
        // The parameter is bound before the transaction opens; index 1 is the only placeholder in
        // the delete statement.
        SupportSQLiteStatement acquire = this.__deleteAdapterOfScoreDeleteBeforeAdapter.acquire();
        acquire.bindDouble(1, time);
        this.__db.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            this.__db.endTransaction();
            // Release sits in the finally after endTransaction, so the shared statement is handed
            // back even when the delete throws.
            this.__deleteAdapterOfScoreDeleteBeforeAdapter.release(acquire);
        }
    }

    @Override
    public Object deleteAllScores(kotlin.coroutines.Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable() {
            @Override
            public final Object call() {
                return ScoreDaoImpl.this.deleteAllScoresInTransaction();
            }
        }, continuation);
    }

    /**
     * Same acquire, run and release order as deleteScoresBeforeInTransaction, but with nothing to
     * bind, so every row in score is removed.
     */
    private Unit deleteAllScoresInTransaction() {
        SupportSQLiteStatement acquire = this.__deleteAdapterOfScoreDeleteAllAdapter.acquire();
        this.__db.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            this.__db.endTransaction();
            this.__deleteAdapterOfScoreDeleteAllAdapter.release(acquire);
        }
    }

    @Override
    public Object getScoresSince(final double time, kotlin.coroutines.Continuation<? super List<SongScore>> continuation) {
        // created_time is stored through bindLong, so a double such as 1000.5 excludes a row with
        // created_time 1000, since SQLite compares the two numerically and 1000 >= 1000.5 is
        // false.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM score WHERE created_time >= ? ORDER BY created_time DESC", 1);
        acquire.bindDouble(1, time);
        CancellationSignal signal = new CancellationSignal();
        // Passing false opens no transaction for the read; the CancellationSignal goes to
        // CoroutinesRoom.execute together with the Callable.
        return CoroutinesRoom.execute(this.__db, false, signal, new Callable() {
            @Override
            public final Object call() {
                return ScoreDaoImpl.this.readScoresSince(acquire);
            }
        }, continuation);
    }

    /**
     * Column positions are looked up once by name before the loop, and getColumnIndexOrThrow
     * throws if a name is absent from the result, so SELECT * must still yield all seven columns.
     */
    private List<SongScore> readScoresSince(RoomSQLiteQuery queryStatement) {
        Cursor query = DBUtil.query(this.__db, queryStatement, false, null);
        try {
            int scoreIdIndex = CursorUtil.getColumnIndexOrThrow(query, "score_id");
            int scoreSongIndex = CursorUtil.getColumnIndexOrThrow(query, "score_song");
            int scoreValueIndex = CursorUtil.getColumnIndexOrThrow(query, "score_value");
            int createdByIndex = CursorUtil.getColumnIndexOrThrow(query, "created_by");
            int createdTimeIndex = CursorUtil.getColumnIndexOrThrow(query, "created_time");
            int updatedByIndex = CursorUtil.getColumnIndexOrThrow(query, "updated_by");
            int updatedTimeIndex = CursorUtil.getColumnIndexOrThrow(query, "updated_time");
            // Capacity from getCount sizes the list to the row count; an empty result gives an
            // empty list, never null.
            ArrayList<SongScore> arrayList = new ArrayList<>(query.getCount());
            while (query.moveToNext()) {
                int scoreId = query.getInt(scoreIdIndex);
                // Text and time columns check isNull first so SQL NULL becomes a Java null;
                // score_id and score_value are read directly with getInt.
                String scoreSong = query.isNull(scoreSongIndex) ? null : query.getString(scoreSongIndex);
                int scoreValue = query.getInt(scoreValueIndex);
                String createdBy = query.isNull(createdByIndex) ? null : query.getString(createdByIndex);
                Long createdTime = query.isNull(createdTimeIndex) ? null : Long.valueOf(query.getLong(createdTimeIndex));
                String updatedBy = query.isNull(updatedByIndex) ? null : query.getString(updatedByIndex);
                Long updatedTime = query.isNull(updatedTimeIndex) ? null : Long.valueOf(query.getLong(updatedTimeIndex));
                arrayList.add(new SongScore(scoreId, scoreSong, scoreValue, createdBy, createdTime, updatedBy, updatedTime));
            }
            return arrayList;
        } finally {
            // The finally closes the cursor and returns the query to Room's pool even if mapping
            // throws; after this the query object must not be bound or run again.
            query.close();
            queryStatement.release();
        }
    }

    @Override
    public Object getAllScores(kotlin.coroutines.Continuation<? super List<SongScore>> continuation) {
        // Same mapping as getScoresSince with no filter; the query declares zero arguments, so
        // nothing is bound.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM score ORDER BY created_time DESC", 0);
        CancellationSignal signal = new CancellationSignal();
        return CoroutinesRoom.execute(this.__db, false, signal, new Callable() {
            @Override
            public final Object call() {
                return ScoreDaoImpl.this.readAllScores(acquire);
            }
        }, continuation);
    }

    /**
     * Identical to readScoresSince; a change to the column set or to the SongScore constructor has
     * to be made in both.
     */
    private List<SongScore> readAllScores(RoomSQLiteQuery queryStatement) {
        Cursor query = DBUtil.query(this.__db, queryStatement, false, null);
        try {
            int scoreIdIndex = CursorUtil.getColumnIndexOrThrow(query, "score_id");
            int scoreSongIndex = CursorUtil.getColumnIndexOrThrow(query, "score_song");
            int scoreValueIndex = CursorUtil.getColumnIndexOrThrow(query, "score_value");
            int createdByIndex = CursorUtil.getColumnIndexOrThrow(query, "created_by");
            int createdTimeIndex = CursorUtil.getColumnIndexOrThrow(query, "created_time");
            int updatedByIndex = CursorUtil.getColumnIndexOrThrow(query, "updated_by");
            int updatedTimeIndex = CursorUtil.getColumnIndexOrThrow(query, "updated_time");
            ArrayList<SongScore> arrayList = new ArrayList<>(query.getCount());
            while (query.moveToNext()) {
                int scoreId = query.getInt(scoreIdIndex);
                String scoreSong = query.isNull(scoreSongIndex) ? null : query.getString(scoreSongIndex);
                int scoreValue = query.getInt(scoreValueIndex);
                String createdBy = query.isNull(createdByIndex) ? null : query.getString(createdByIndex);
                Long createdTime = query.isNull(createdTimeIndex) ? null : Long.valueOf(query.getLong(createdTimeIndex));
                String updatedBy = query.isNull(updatedByIndex) ? null : query.getString(updatedByIndex);
                Long updatedTime = query.isNull(updatedTimeIndex) ? null : Long.valueOf(query.getLong(updatedTimeIndex));
                arrayList.add(new SongScore(scoreId, scoreSong, scoreValue, createdBy, createdTime, updatedBy, updatedTime));
            }
            return arrayList;
        } finally {
            query.close();
            queryStatement.release();
        }
    }
}
