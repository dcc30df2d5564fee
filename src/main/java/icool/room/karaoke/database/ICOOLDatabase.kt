/*
 * Room database over song, artist, playlist, recording state, video and score tables plus the
 * Media view, with one accessor per DAO. getInstance keeps a single shared instance in the app
 * files directory and builds a new one when none exists or the cached one has been closed. The
 * database uses TRUNCATE journaling rather than WAL. A creation callback adds SQL triggers on the
 * song table.
 */
package icool.room.karaoke.database

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase

import app.music.dao.PlaylistDao
import app.music.dao.ScoreDao
import app.music.dao.SingerDao
import app.music.dao.SongDao
import app.music.dao.SongInfoDao
import app.music.dao.SongListTransactions
import app.model.ArtistInfo
import app.model.PlaylistSong
import app.model.RecordState
import app.model.Song
import app.model.SongScore
import app.model.VideoItem
import icool.room.karaoke.models.Media

@Database(
    entities = [
        Song::class, ArtistInfo::class, PlaylistSong::class, RecordState::class,
        VideoItem::class, SongScore::class
    ],
    views = [Media::class],
    version = 1
)
abstract class ICOOLDatabase : RoomDatabase() {
    abstract fun getPlaylistDao(): PlaylistDao
    abstract fun getScoreDao(): ScoreDao
    abstract fun getSingerDao(): SingerDao
    abstract fun getSongDao(): SongDao
    abstract fun getSongInfoDao(): SongInfoDao
    abstract fun getTrendingDao(): SongListTransactions

    companion object {

        /**
         * Volatile, so a thread reading outside the lock sees a fully built instance.
         */
        @Volatile
        private var instance: ICOOLDatabase? = null

        fun getInstance(context: Context): ICOOLDatabase {
            // Also rebuilds when the cached instance is no longer open.
            val seen = instance
            if (seen == null || !seen.isOpen) {
                // Of two threads that both passed the check, only the first replaces what they saw.
                synchronized(this) {
                    // Identity comparison: if another thread already swapped in a new database,
                    // its instance is kept and no second one is built.
                    if (instance === seen) instance = Room.databaseBuilder(
                        context.applicationContext,
                        ICOOLDatabase::class.java,
                        "${context.filesDir.absolutePath}/database.db"
                    )
                        .addCallback(SearchTriggerCallback())
                        .setJournalMode(RoomDatabase.JournalMode.TRUNCATE)
                        .build()

                }
            }
            // instance is only ever assigned a built database, so it is non-null here.
            return instance!!
        }
    }

    // Keeps the search_fts index in step with the song table
    class SearchTriggerCallback : RoomDatabase.Callback() {
        /**
         * Runs only when the database file is first created, so the triggers are not added again
         * on later opens.
         */
        override fun onCreate(db: SupportSQLiteDatabase) {
            // Indexes the song's name_alias joined with its singer's name_alias; in SQLite,
            // concatenating with NULL gives NULL when no singer row matches.
            db.execSQL("CREATE TRIGGER search_fts_ai AFTER INSERT ON song BEGIN INSERT INTO search_fts(docid, name_alias) VALUES (NEW.song_id, NEW.name_alias || ' ' || (SELECT name_alias FROM singer WHERE singer.singer_id = NEW.singer_id)); END;")
            // On update, the BEFORE trigger deletes the old entry and this AFTER trigger inserts
            // the new one, so each song keeps a single entry.
            db.execSQL("CREATE TRIGGER search_fts_au AFTER UPDATE ON song BEGIN INSERT INTO search_fts(docid, name_alias) VALUES (NEW.song_id, NEW.name_alias || ' ' || (SELECT name_alias FROM singer WHERE singer.singer_id = NEW.singer_id)); END;")
            db.execSQL("CREATE TRIGGER search_fts_bd BEFORE DELETE ON song BEGIN DELETE FROM search_fts WHERE docid=OLD.song_id; END;")
            db.execSQL("CREATE TRIGGER search_fts_bu BEFORE UPDATE ON song BEGIN DELETE FROM search_fts WHERE docid=OLD.song_id; END;")
        }
    }
}
