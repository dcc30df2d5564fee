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
import dao.SongInfoDao
import app.music.dao.SongListTransactions

/**
 * Raising the version needs a migration or the database builder fails on existing installs.
 */
@Database(
    entities = [
        Song::class, Singer::class, SongList::class, PlayedSong::class,
        MockExoPlayerItem::class, db.room.entity.Score::class
    ],
    version = 2
)
abstract class ICOOLDatabase : RoomDatabase() {
    abstract fun getSongDao(): PlaylistDao
    abstract fun getRoomDao(): ScoreDao
    abstract fun getSingerDao(): SingerDao
    abstract fun getTrackingDao(): SongDao
    abstract fun getIssueDao(): SongInfoDao
    abstract fun getActiveTimeDao(): SongListTransactions

    companion object {

        @Volatile
        private var instance: ICOOLDatabase? = null

        fun getInstance(context: Context): ICOOLDatabase {
            // Also rebuilds when the cached instance reports false from m().
            if (instance == null || !instance!!.m()) {
                // Rechecks nothing inside the lock, so two threads that both passed the check each
                // build an instance, and the later one replaces the earlier.
                synchronized(this) {
                    instance = Room.databaseBuilder(
                        context.applicationContext,
                        ICOOLDatabase::class.java,
                        "${context.filesDir.absolutePath}/database.db"
                    )
                        .addCallback(SearchTriggerCallback())
                        .setJournalMode(RoomDatabase.JournalMode.TRUNCATE)
                        .build()

                }
            }
            return instance!!
        }
    }

    // Keeps the search_fts index in step with the song table
    class SearchTriggerCallback : RoomDatabase.Callback() {
        /**
         * Triggers are created only when this callback runs, not on every open.
         */
        override fun a(db: SupportSQLiteDatabase) {
            // The indexed text joins the song alias and its singer's alias with a space; a song
            // with no matching singer concatenates with NULL and indexes NULL.
            db.I("CREATE TRIGGER search_fts_ai AFTER INSERT ON song BEGIN INSERT INTO search_fts(docid, name_alias) VALUES (NEW.song_id, NEW.name_alias || ' ' || (SELECT name_alias FROM singer WHERE singer.singer_id = NEW.singer_id)); END;")
            // On update the BEFORE trigger deletes the old row and this one inserts the new, so a
            // song never has two index rows.
            db.I("CREATE TRIGGER search_fts_au AFTER UPDATE ON song BEGIN INSERT INTO search_fts(docid, name_alias) VALUES (NEW.song_id, NEW.name_alias || ' ' || (SELECT name_alias FROM singer WHERE singer.singer_id = NEW.singer_id)); END;")
            db.I("CREATE TRIGGER search_fts_bd BEFORE DELETE ON song BEGIN DELETE FROM search_fts WHERE docid=OLD.song_id; END;")
            db.I("CREATE TRIGGER search_fts_bu BEFORE UPDATE ON song BEGIN DELETE FROM search_fts WHERE docid=OLD.song_id; END;")
        }
    }
}
