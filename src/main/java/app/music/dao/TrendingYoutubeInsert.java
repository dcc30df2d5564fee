/*
 * Insertion adapter that writes VideoItem objects into trending_youtube. It binds each object's
 * eight fields to the statement's eight placeholders.
 */
package app.music.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.model.VideoItem;

public final class TrendingYoutubeInsert extends EntityInsertionAdapter<VideoItem> {
  public TrendingYoutubeInsert(RoomDatabase __db) {
    super(__db);
  }

  @Override
  public String createQuery() {
    // nullif(?, 0) inserts an id of 0 as NULL, so a new item with id 0 does not claim the literal
    // value 0. OR ABORT makes a conflicting row fail the statement.
    return "INSERT OR ABORT INTO `trending_youtube` (`id`,`video_name`,`video_id`,`song_count`,`created_by`,`created_time`,`updated_by`,`updated_time`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
  }

  @Override
  public void bind(SupportSQLiteStatement stmt, VideoItem value) {
    // Parameter indices 1 to 8 follow the column list. id and songCount are primitives and always
    // bind as numbers, while the nullable fields bind SQL NULL when absent.
    stmt.bindLong(1, value.id);
    if (value.videoName == null) {
      stmt.bindNull(2);
    } else {
      stmt.bindString(2, value.videoName);
    }
    if (value.videoId == null) {
      stmt.bindNull(3);
    } else {
      stmt.bindString(3, value.videoId);
    }
    stmt.bindLong(4, value.songCount);
    if (value.createdBy == null) {
      stmt.bindNull(5);
    } else {
      stmt.bindString(5, value.createdBy);
    }
    if (value.createdTime == null) {
      stmt.bindNull(6);
    } else {
      stmt.bindLong(6, value.createdTime);
    }
    if (value.updatedBy == null) {
      stmt.bindNull(7);
    } else {
      stmt.bindString(7, value.updatedBy);
    }
    if (value.updatedTime == null) {
      stmt.bindNull(8);
    } else {
      stmt.bindLong(8, value.updatedTime);
    }
  }
}
