/*
 * Insert adapter for SongScore rows: createQuery supplies the statement and bind fills its seven
 * parameters from one entity, which EntityInsertionAdapter.insert then executes. INSERT OR ABORT
 * makes a constraint conflict throw instead of replacing the existing row.
 */
package app.music.dao;

import androidx.room.RoomDatabase;
import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;
import app.model.SongScore;

public final class ScoreInsertAdapter extends EntityInsertionAdapter<Object> {
    @Override
    public final String createQuery() {
        // nullif(?, 0) sends a scoreId of 0 as NULL, while any other id, such as 7, is stored as
        // given.
        return "INSERT OR ABORT INTO `score` (`score_id`,`score_song`,`score_value`,`created_by`,`created_time`,`updated_by`,`updated_time`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
    }

    public ScoreInsertAdapter(RoomDatabase appDatabase) {
        super(appDatabase);
    }

    @Override
    public final void bind(SupportSQLiteStatement sqliteStatement, Object entity) {
        // The adapter is typed to Object, so an entity that is not a SongScore fails here with
        // ClassCastException.
        SongScore songScore = (SongScore) entity;
        // The bind indexes 1 to 7 follow the column list in createQuery(). Reordering one side without the
        // other stores values in the wrong columns.
        sqliteStatement.bindLong(1, songScore.scoreId);
        String scoreSong = songScore.scoreSong;
        // Nullable fields bind SQL NULL through bindNull rather than an empty value.
        if (scoreSong == null) {
            sqliteStatement.bindNull(2);
        } else {
            sqliteStatement.bindString(2, scoreSong);
        }
        sqliteStatement.bindLong(3, songScore.scoreValue);
        String createdBy = songScore.createdBy;
        if (createdBy == null) {
            sqliteStatement.bindNull(4);
        } else {
            sqliteStatement.bindString(4, createdBy);
        }
        Long createdTime = songScore.createdTime;
        if (createdTime == null) {
            sqliteStatement.bindNull(5);
        } else {
            sqliteStatement.bindLong(5, createdTime.longValue());
        }
        String updatedBy = songScore.updatedBy;
        if (updatedBy == null) {
            sqliteStatement.bindNull(6);
        } else {
            sqliteStatement.bindString(6, updatedBy);
        }
        Long updatedTime = songScore.updatedTime;
        if (updatedTime == null) {
            sqliteStatement.bindNull(7);
        } else {
            sqliteStatement.bindLong(7, updatedTime.longValue());
        }
    }
}
