package app.music.dao;

import app.media.d0_2;
import app.media.q_2;
import k1.h_2;
import app.model.SongScore;

public final class ScoreInsertAdapter extends q_2 {
    @Override
    public final String c() {
        // nullif(?, 0) turns a scoreId of 0 into NULL, so a fresh entity can be inserted without
        // picking its own id. INSERT OR ABORT fails the statement on a constraint conflict instead
        // of replacing the existing row.
        return "INSERT OR ABORT INTO `score` (`score_id`,`score_song`,`score_value`,`created_by`,`created_time`,`updated_by`,`updated_time`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
    }

    public ScoreInsertAdapter(d0_2 appDatabase) {
        super(appDatabase);
    }

    @Override
    public final void e(h_2 sqliteStatement, Object entity) {
        SongScore songScore = (SongScore) entity;
        // The bind indexes 1 to 7 follow the column list in c(). Reordering one side without the
        // other stores values in the wrong columns.
        sqliteStatement.A(1, songScore.scoreId);
        String scoreSong = songScore.scoreSong;
        // Nullable fields bind SQL NULL through u0 rather than an empty value.
        if (scoreSong == null) {
            sqliteStatement.u0(2);
        } else {
            sqliteStatement.h(2, scoreSong);
        }
        sqliteStatement.A(3, songScore.scoreValue);
        String createdBy = songScore.createdBy;
        if (createdBy == null) {
            sqliteStatement.u0(4);
        } else {
            sqliteStatement.h(4, createdBy);
        }
        Long createdTime = songScore.createdTime;
        if (createdTime == null) {
            sqliteStatement.u0(5);
        } else {
            sqliteStatement.A(5, createdTime.longValue());
        }
        String updatedBy = songScore.updatedBy;
        if (updatedBy == null) {
            sqliteStatement.u0(6);
        } else {
            sqliteStatement.h(6, updatedBy);
        }
        Long updatedTime = songScore.updatedTime;
        if (updatedTime == null) {
            sqliteStatement.u0(7);
        } else {
            sqliteStatement.A(7, updatedTime.longValue());
        }
    }
}
