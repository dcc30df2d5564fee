package app.music.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import app.media.d0_2;
import app.media.i0_2;
import i1.b_2;
import i1.c_2;
import jg.r_2;
import k1.h_2;
import app.model.SongScore;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room-style DAO for the score table. Each public method hands work to d.d_2 with the continuation
 * and returns its result as an Object.
 */
public final class ScoreDaoImpl implements ScoreDao {
    public final d0_2 __db;
    public final ScoreDeleteAllAdapter __deleteAdapterOfScoreDeleteAllAdapter;
    public final ScoreDeleteBeforeAdapter __deleteAdapterOfScoreDeleteBeforeAdapter;
    public final ScoreInsertAdapter __insertAdapterOfScoreInsertAdapter;

    /**
     * All three statement adapters are built once here against the same database, so every call on
     * this instance reuses them.
     */
    public ScoreDaoImpl(d0_2 appDatabase) {
        this.__db = appDatabase;
        this.__insertAdapterOfScoreInsertAdapter = new ScoreInsertAdapter(appDatabase);
        this.__deleteAdapterOfScoreDeleteBeforeAdapter = new ScoreDeleteBeforeAdapter(appDatabase);
        this.__deleteAdapterOfScoreDeleteAllAdapter = new ScoreDeleteAllAdapter(appDatabase);
    }

    @Override
    public Object insertScore(final SongScore songScore, ng.d_2<? super r_2> continuation) {
        // The write runs inside the Callable, not at call time, so nothing touches the database
        // until d.d_2.m invokes it.
        return d.d_2.m(this.__db, new Callable() {
            @Override
            public final Object call() {
                return ScoreDaoImpl.this.insertScoreInTransaction(songScore);
            }
        }, continuation);
    }

    /**
     * The call before the try pairs with the one in finally, which runs even if the insert throws.
     * The call between them is skipped on failure.
     */
    private r_2 insertScoreInTransaction(SongScore songScore) {
        this.__db.c();
        try {
            // The insert statement has a fixed column order. A scoreId of 0 is bound as SQL NULL
            // rather than stored as 0.
            this.__insertAdapterOfScoreInsertAdapter.f(songScore);
            this.__db.o();
            return r_2.a;
        } finally {
            this.__db.k();
        }
    }

    @Override
    public Object deleteScoresBefore(final double time, ng.d_2<? super r_2> continuation) {
        return d.d_2.m(this.__db, new Callable() {
            @Override
            public final Object call() {
                return ScoreDaoImpl.this.deleteScoresBeforeInTransaction(time);
            }
        }, continuation);
    }

    /**
     * The time parameter is bound before entering the try, so a failed bind leaves nothing to
     * unwind.
     */
    private r_2 deleteScoresBeforeInTransaction(double time) {
        // The statement taken from the adapter must be handed back through d in finally. Skipping
        // that would leave it held after an exception.
        h_2 acquire = this.__deleteAdapterOfScoreDeleteBeforeAdapter.a();
        // A row whose created_time equals time exactly is deleted, because the delete compares
        // with <=. getScoresSince uses >=, so a row at that boundary appears in reads but is also
        // removed here.
        acquire.v(1, time);
        this.__db.c();
        try {
            acquire.J();
            this.__db.o();
            return r_2.a;
        } finally {
            this.__db.k();
            this.__deleteAdapterOfScoreDeleteBeforeAdapter.d(acquire);
        }
    }

    @Override
    public Object deleteAllScores(ng.d_2<? super r_2> continuation) {
        return d.d_2.m(this.__db, new Callable() {
            @Override
            public final Object call() {
                return ScoreDaoImpl.this.deleteAllScoresInTransaction();
            }
        }, continuation);
    }

    private r_2 deleteAllScoresInTransaction() {
        // No parameters are bound. Every row of score is removed in one statement.
        h_2 acquire = this.__deleteAdapterOfScoreDeleteAllAdapter.a();
        this.__db.c();
        try {
            acquire.J();
            this.__db.o();
            return r_2.a;
        } finally {
            this.__db.k();
            this.__deleteAdapterOfScoreDeleteAllAdapter.d(acquire);
        }
    }

    @Override
    public Object getScoresSince(final double time, ng.d_2<? super List<SongScore>> continuation) {
        // The statement is built and bound on the calling thread, before the Callable runs. Its
        // parameter count of 1 must match the single placeholder.
        final i0_2 acquire = i0_2.c("SELECT * FROM score WHERE created_time >= ? ORDER BY created_time DESC", 1);
        // The time is bound as a double while created_time is read back as a long. For example,
        // 1500.0 selects rows with created_time 1500 and above, newest first.
        acquire.v(1, time);
        // The signal is passed with the query so the read can be cancelled together with the
        // continuation.
        CancellationSignal signal = new CancellationSignal();
        return d.d_2.l(this.__db, signal, new Callable() {
            @Override
            public final Object call() {
                return ScoreDaoImpl.this.readScoresSince(acquire);
            }
        }, continuation);
    }

    /**
     * Columns are looked up by name, so the reader does not depend on the column order of SELECT
     * *.
     */
    private List<SongScore> readScoresSince(i0_2 queryStatement) {
        Cursor query = c_2.b(this.__db, queryStatement, false);
        try {
            int scoreIdIndex = b_2.b(query, "score_id");
            int scoreSongIndex = b_2.b(query, "score_song");
            int scoreValueIndex = b_2.b(query, "score_value");
            int createdByIndex = b_2.b(query, "created_by");
            int createdTimeIndex = b_2.b(query, "created_time");
            int updatedByIndex = b_2.b(query, "updated_by");
            int updatedTimeIndex = b_2.b(query, "updated_time");
            // getCount sizes the list up front. An empty result gives an empty list, never null.
            ArrayList<SongScore> arrayList = new ArrayList<>(query.getCount());
            while (query.moveToNext()) {
                // score_id and score_value are read with getInt without a null check, so a NULL in
                // either becomes 0.
                int scoreId = query.getInt(scoreIdIndex);
                // Nullable columns are checked with isNull first, so SQL NULL stays null instead
                // of becoming "" or 0.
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
            // The cursor is closed and the statement is released with e even when reading throws.
            query.close();
            queryStatement.e();
        }
    }

    @Override
    public Object getAllScores(ng.d_2<? super List<SongScore>> continuation) {
        // The parameter count is 0 because this query has no placeholders. Rows come back newest
        // first by created_time.
        final i0_2 acquire = i0_2.c("SELECT * FROM score ORDER BY created_time DESC", 0);
        CancellationSignal signal = new CancellationSignal();
        return d.d_2.l(this.__db, signal, new Callable() {
            @Override
            public final Object call() {
                return ScoreDaoImpl.this.readAllScores(acquire);
            }
        }, continuation);
    }

    /**
     * The row mapping here matches readScoresSince field for field. A column change must be made
     * in both.
     */
    private List<SongScore> readAllScores(i0_2 queryStatement) {
        Cursor query = c_2.b(this.__db, queryStatement, false);
        try {
            int scoreIdIndex = b_2.b(query, "score_id");
            int scoreSongIndex = b_2.b(query, "score_song");
            int scoreValueIndex = b_2.b(query, "score_value");
            int createdByIndex = b_2.b(query, "created_by");
            int createdTimeIndex = b_2.b(query, "created_time");
            int updatedByIndex = b_2.b(query, "updated_by");
            int updatedTimeIndex = b_2.b(query, "updated_time");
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
            queryStatement.e();
        }
    }
}
