/*
 * Shared DELETE statement removing score rows whose created_time is at or below its single bound
 * parameter, used by ScoreDaoImpl.
 */
package app.music.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class ScoreDeleteBeforeAdapter extends SharedSQLiteStatement {
    @Override
    public final String createQuery() {
        return "DELETE FROM score WHERE created_time <= ?";
    }

    public ScoreDeleteBeforeAdapter(RoomDatabase appDatabase) {
        super(appDatabase);
    }
}
