/*
 * Supplies the DELETE statement that empties song_info; deleteAll acquires it, executes it, then
 * releases it for reuse.
 */
package app.music.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class SongInfoDeleteQuery extends SharedSQLiteStatement {
    public SongInfoDeleteQuery(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        final String query = "DELETE FROM song_info";
        return query;
    }
}
