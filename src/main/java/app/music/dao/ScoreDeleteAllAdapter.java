/*
 * Shared DELETE statement that removes every row of the score table; ScoreDaoImpl acquires, runs
 * and releases it.
 */
package app.music.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class ScoreDeleteAllAdapter extends SharedSQLiteStatement {
    @Override
    public final String createQuery() {
        return "DELETE FROM score";
    }

    public ScoreDeleteAllAdapter(RoomDatabase appDatabase) {
        super(appDatabase);
    }
}
