/*
 * Prepares and fills the INSERT that insertSongInfo uses to add one song_info row from a
 * RecordState. EntityInsertionAdapter compiles createQuery once and calls bind for each entity
 * before executing the statement.
 */
package app.music.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.model.RecordState;

public final class SongInfoInsertAdapter extends EntityInsertionAdapter {
    public SongInfoInsertAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // nullif(?, 0) stores NULL in id when the first bound value is 0. OR ABORT makes a
        // constraint conflict fail this statement and raise an error.
        return "INSERT OR ABORT INTO `song_info` (`id`,`song_id`,`source`,`created_by`,`created_time`,`updated_by`,`updated_time`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object value) {
        final RecordState entity = (RecordState) value;
        // Slots follow the column list: count goes to id, status to song_id and flags to source.
        // note, createdTime, createdBy and updatedTime then fill the remaining four slots in that
        // order, with null fields bound as SQL NULL.
        statement.bindLong(1, entity.count);
        statement.bindLong(2, entity.status);
        statement.bindLong(3, entity.flags);
        if (entity.note == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, entity.note);
        }
        if (entity.createdTime == null) {
            statement.bindNull(5);
        } else {
            statement.bindLong(5, entity.createdTime);
        }
        if (entity.createdBy == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, entity.createdBy);
        }
        if (entity.updatedTime == null) {
            statement.bindNull(7);
        } else {
            statement.bindLong(7, entity.updatedTime);
        }
    }

}
