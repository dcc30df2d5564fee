/*
 * Reusable statement that empties trending_youtube; TrendingDaoImpl acquires and releases it
 * around each delete.
 */
package app.music.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class TrendingYoutubeDelete extends SharedSQLiteStatement {
  public TrendingYoutubeDelete(RoomDatabase database) {
    super(database);
  }

  @Override
  public String createQuery() {
    return "DELETE FROM trending_youtube";
  }
}
