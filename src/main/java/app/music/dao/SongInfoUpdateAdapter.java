/*
 * Prepares and fills the UPDATE that updateSongInfo runs to rewrite one song_info row from a
 * RecordState. The row is chosen by id, and all seven columns are overwritten.
 */
package app.music.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.model.RecordState;

public final class SongInfoUpdateAdapter extends EntityDeletionOrUpdateAdapter<RecordState> {
    public SongInfoUpdateAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // OR ABORT makes a constraint conflict fail the statement, and the row is selected by the
        // eighth slot.
        return "UPDATE OR ABORT `song_info` SET `id` = ?,`song_id` = ?,`source` = ?,`created_by` = ?,`created_time` = ?,`updated_by` = ?,`updated_time` = ? WHERE `id` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, RecordState entity) {
        // Slots 1 to 7 bind exactly as in SongInfoInsertAdapter, with null fields bound as SQL
        // NULL.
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
        // The WHERE slot gets the same count used for slot 1, so id is rewritten to its own value.
        // A RecordState whose count matches no id changes zero rows.
        statement.bindLong(8, entity.count);
    }

}
