/*
 * Defines the SQLite schema for song, singer, playlist, trending, score and song-info data on
 * Room, and hands out the data access objects that work on it. createOpenHelper builds a
 * RoomOpenHelper whose delegate does four jobs: it creates the tables, the FTS4 search tables with
 * their sync triggers and the media view on a new file; it checks that an existing file matches
 * that same schema; and it drops and rebuilds the sync triggers around migrations.
 * createInvalidationTracker tells Room which tables exist, which FTS table is backed by which real
 * table, and which tables feed the media view, so observers hear about the right writes. Each DAO
 * getter builds its instance lazily and caches it in a volatile field that all threads share.
 */
package icool.room.karaoke.database;

import android.content.Context;
import android.database.Cursor;

import androidx.room.InvalidationTracker;

import androidx.room.DatabaseConfiguration;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;

import app.music.dao.PlaylistDao;
import app.music.dao.ScoreDao;
import app.music.dao.ScoreDaoImpl;
import app.music.dao.SingerDao;
import app.music.dao.PlaylistDaoImpl;
import app.music.dao.SingerDaoImpl;
import app.music.dao.SongDao;
import app.music.dao.SongDaoImpl;
import app.music.dao.SongInfoDao;
import app.music.dao.SongInfoDaoImpl;
import app.music.dao.SongListTransactions;
import app.music.dao.TrendingDaoImpl;

import androidx.room.util.DBUtil;
import androidx.room.util.FtsTableInfo;
import androidx.room.util.TableInfo;
import androidx.room.util.ViewInfo;

import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import androidx.sqlite.db.framework.FrameworkSQLiteDatabase;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Concrete database class. The SQL text in createAllTables, onPostMigrate and onValidateSchema
 * must stay word-for-word consistent, because validation compares stored schema text and structure
 * against these literals.
 */
public final class ICOOLDatabase_Impl extends ICOOLDatabase {
    /**
     * Cache fields for the DAO getters below. Each stays null until its getter first runs.
     * volatile lets the unlocked null check in a getter see an instance that another thread
     * finished building inside the synchronized block.
     */
    public volatile SongDaoImpl songDao;
    public volatile SingerDaoImpl singerDao;
    public volatile PlaylistDaoImpl playlistDao;
    public volatile TrendingDaoImpl trendingDao;
    public volatile ScoreDaoImpl scoreDao;
    public volatile SongInfoDaoImpl songInfoDao;

    /**
     * Registers each table with Room's change tracking so that queries observing a table are
     * re-run after writes to it.
     */
    @Override
    public final InvalidationTracker createInvalidationTracker() {
        // Maps each FTS virtual table to the table whose changes stand for it. SQLite cannot
        // attach triggers to a virtual table, so an observer of song_fts is tracked through writes
        // to song.
        HashMap<String, String> shadowTablesMap = new HashMap<>(3);
        shadowTablesMap.put("song_fts", "song");
        shadowTablesMap.put("singer_fts", "singer");
        // search_fts has no content= option, so FTS4 stores its text in its own shadow table named
        // search_fts_content; writes to search_fts are tracked through that table.
        shadowTablesMap.put("search_fts", "search_fts_content");
        // Lists the tables that the media view reads, so an observer of media is notified when
        // song, singer or song_info changes. The set must match the FROM and JOIN clauses of the
        // CREATE VIEW statement.
        HashMap<String, Set<String>> _viewTables = new HashMap<>(1);
        final HashSet<String> _refToMediaView_0 = new HashSet<>(3);
        _refToMediaView_0.add("song");
        _refToMediaView_0.add("singer");
        _refToMediaView_0.add("song_info");
        _viewTables.put("media", _refToMediaView_0);
        // Every table name that may be observed. A query naming a table missing from this list
        // cannot be tracked.
        return new InvalidationTracker(this, shadowTablesMap, _viewTables, "song","singer","playlist_song","trending","trending_youtube","score","song_fts","singer_fts","search_fts","song_info");
    }

    @Override
    public final void clearAllTables() {
        // Deletes every row in one transaction, children of the media view first; VACUUM runs only
        // when no transaction is open.
        super.assertNotMainThread();
        // Opening the writable database here may run create, validation or migration before any
        // delete runs.
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            // Deleting from song and singer fires their BEFORE DELETE triggers, which remove the
            // matching song_fts and singer_fts entries. The later explicit deletes on the FTS
            // tables then clear whatever remains. If any DELETE throws, setTransactionSuccessful
            // is skipped and endTransaction rolls every table back.
            for (String table : new String[] {"song", "singer", "playlist_song", "trending", "trending_youtube", "score", "song_fts", "singer_fts", "search_fts", "song_info"}) {
                _db.execSQL("DELETE FROM `" + table + "`");
            }
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs even when the deletes failed. A FULL checkpoint copies the write-ahead log into
            // the main file, so the following VACUUM can reclaim the freed pages.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite rejects VACUUM inside a transaction. If the caller already held an outer
            // transaction, endTransaction above only closed the nested level, so this check skips
            // the VACUUM.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    /**
     * Builds the SQLite open helper for this database. The RoomOpenHelper delegate decides, on
     * each open, whether to create, validate or migrate the schema.
     */
    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // Schema version 1. The two strings after the delegate are the identity hash, which must
        // equal the one written into room_master_table in createAllTables, and a second hash kept
        // for older files; RoomOpenHelper compares them with the stored value when a file is
        // opened.
        final RoomOpenHelper _openHelper = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public final void createAllTables(SupportSQLiteDatabase _db) {
                // Precondition: config.sqliteOpenHelperFactory must yield FrameworkSQLiteDatabase
                // instances, otherwise this cast throws ClassCastException. The same cast recurs
                // in every method below that runs SQL.
                final FrameworkSQLiteDatabase _db_casted = (FrameworkSQLiteDatabase) _db;
                // AUTOINCREMENT keeps song_id values from being reused after deletes. song_id is
                // an INTEGER PRIMARY KEY, so it is the rowid that the FTS triggers use as docid.
                // CURRENT_TIMESTAMP yields text that does not look like a number, so the
                // INTEGER-affinity time columns hold that text form.
                _db_casted.execSQL("CREATE TABLE IF NOT EXISTS `song` (`song_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `singer_id` INTEGER NOT NULL, `name` TEXT NOT NULL, `name_alias` TEXT NOT NULL, `name_short` TEXT NOT NULL, `thumbnail` TEXT NOT NULL, `file_path` TEXT NOT NULL, `beat_path` TEXT, `lyrics` TEXT, `type` INTEGER, `album_type` INTEGER, `version` INTEGER NOT NULL, `created_by` TEXT DEFAULT 'System', `created_time` INTEGER DEFAULT CURRENT_TIMESTAMP, `updated_by` TEXT DEFAULT 'System', `updated_time` INTEGER DEFAULT CURRENT_TIMESTAMP)");
                _db_casted.execSQL("CREATE TABLE IF NOT EXISTS `singer` (`singer_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `name_alias` TEXT NOT NULL, `name_short` TEXT NOT NULL, `thumbnail` TEXT NOT NULL, `version` INTEGER NOT NULL, `created_by` TEXT DEFAULT 'System', `created_time` INTEGER DEFAULT CURRENT_TIMESTAMP, `updated_by` TEXT DEFAULT 'System', `updated_time` INTEGER DEFAULT CURRENT_TIMESTAMP)");
                // The primary key is playlist_id alone, so at most one row per playlist_id can
                // exist. An insert that repeats a playlist_id conflicts unless the DAO chooses a
                // replace or ignore strategy.
                _db_casted.execSQL("CREATE TABLE IF NOT EXISTS `playlist_song` (`playlist_id` TEXT NOT NULL, `song_id` TEXT NOT NULL, `song_name` TEXT NOT NULL, `song_path` TEXT NOT NULL, `song_order` INTEGER NOT NULL DEFAULT 10000, `song_thumbnail` TEXT NOT NULL, `song_source` INTEGER NOT NULL DEFAULT 0, `singer_id` INTEGER NOT NULL DEFAULT -1, `singer_name` TEXT NOT NULL, `created_by` TEXT DEFAULT 'System', `created_time` INTEGER DEFAULT CURRENT_TIMESTAMP, `updated_by` TEXT DEFAULT 'System', `updated_time` INTEGER DEFAULT CURRENT_TIMESTAMP, PRIMARY KEY(`playlist_id`))");
                _db_casted.execSQL("CREATE TABLE IF NOT EXISTS `trending` (`trending_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` INTEGER NOT NULL, `time_type` INTEGER, `target_id` INTEGER NOT NULL, `key_word` TEXT, `song_count` INTEGER, `item_order` INTEGER, `language_type` INTEGER, `version` INTEGER NOT NULL, `created_by` TEXT DEFAULT 'System', `created_time` INTEGER DEFAULT CURRENT_TIMESTAMP, `updated_by` TEXT DEFAULT 'System', `updated_time` INTEGER DEFAULT CURRENT_TIMESTAMP)");
                _db_casted.execSQL("CREATE TABLE IF NOT EXISTS `trending_youtube` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `video_name` TEXT NOT NULL, `video_id` TEXT NOT NULL, `song_count` INTEGER NOT NULL DEFAULT 0, `created_by` TEXT DEFAULT 'System', `created_time` INTEGER DEFAULT CURRENT_TIMESTAMP, `updated_by` TEXT DEFAULT 'System', `updated_time` INTEGER DEFAULT CURRENT_TIMESTAMP)");
                _db_casted.execSQL("CREATE TABLE IF NOT EXISTS `score` (`score_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `score_song` TEXT NOT NULL, `score_value` INTEGER NOT NULL, `created_by` TEXT DEFAULT 'System', `created_time` INTEGER DEFAULT CURRENT_TIMESTAMP, `updated_by` TEXT DEFAULT 'System', `updated_time` INTEGER DEFAULT CURRENT_TIMESTAMP)");
                // External-content FTS4: the index covers only name_alias and name_short, and it
                // reads row text back from song by rowid. The triggers that follow are the only
                // thing keeping the index in step with song.
                _db_casted.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `song_fts` USING FTS4(`name_alias` TEXT NOT NULL, `name_short` TEXT NOT NULL, content=`song`)");
                // The BEFORE triggers remove the old index entry while the old row is still
                // readable. FTS4 needs the old column values to delete them from an
                // external-content index, which is why UPDATE is handled as a delete before and an
                // insert after.
                _db_casted.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_song_fts_BEFORE_UPDATE BEFORE UPDATE ON `song` BEGIN DELETE FROM `song_fts` WHERE `docid`=OLD.`rowid`; END");
                _db_casted.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_song_fts_BEFORE_DELETE BEFORE DELETE ON `song` BEGIN DELETE FROM `song_fts` WHERE `docid`=OLD.`rowid`; END");
                // The AFTER triggers re-index the new values with docid equal to the song rowid.
                // For example, inserting song_id 7 adds song_fts docid 7 with that song's
                // name_alias and name_short.
                _db_casted.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_song_fts_AFTER_UPDATE AFTER UPDATE ON `song` BEGIN INSERT INTO `song_fts`(`docid`, `name_alias`, `name_short`) VALUES (NEW.`rowid`, NEW.`name_alias`, NEW.`name_short`); END");
                _db_casted.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_song_fts_AFTER_INSERT AFTER INSERT ON `song` BEGIN INSERT INTO `song_fts`(`docid`, `name_alias`, `name_short`) VALUES (NEW.`rowid`, NEW.`name_alias`, NEW.`name_short`); END");
                // Same external-content pattern as song_fts, indexing only singer.name_alias, with
                // four matching triggers on singer.
                _db_casted.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `singer_fts` USING FTS4(`name_alias` TEXT NOT NULL, content=`singer`)");
                _db_casted.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_singer_fts_BEFORE_UPDATE BEFORE UPDATE ON `singer` BEGIN DELETE FROM `singer_fts` WHERE `docid`=OLD.`rowid`; END");
                _db_casted.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_singer_fts_BEFORE_DELETE BEFORE DELETE ON `singer` BEGIN DELETE FROM `singer_fts` WHERE `docid`=OLD.`rowid`; END");
                _db_casted.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_singer_fts_AFTER_UPDATE AFTER UPDATE ON `singer` BEGIN INSERT INTO `singer_fts`(`docid`, `name_alias`) VALUES (NEW.`rowid`, NEW.`name_alias`); END");
                _db_casted.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_singer_fts_AFTER_INSERT AFTER INSERT ON `singer` BEGIN INSERT INTO `singer_fts`(`docid`, `name_alias`) VALUES (NEW.`rowid`, NEW.`name_alias`); END");
                // A standalone FTS4 table with no content= option and no triggers. Its rows exist
                // only when code writes them directly.
                _db_casted.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `search_fts` USING FTS4(`name_alias` TEXT NOT NULL)");
                _db_casted.execSQL("CREATE TABLE IF NOT EXISTS `song_info` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `song_id` INTEGER NOT NULL, `source` INTEGER NOT NULL, `created_by` TEXT DEFAULT 'System', `created_time` INTEGER DEFAULT CURRENT_TIMESTAMP, `updated_by` TEXT DEFAULT 'System', `updated_time` INTEGER DEFAULT CURRENT_TIMESTAMP)");

                // Unlike the tables, this statement has no IF NOT EXISTS, so it fails if a view
                // named media already exists. INNER JOIN drops songs whose singer_id matches no
                // singer, and LEFT JOIN keeps songs with no song_info row. For example, a song
                // with NULL type and no song_info row yields mediaSource 1 and type 0. A song with
                // two song_info rows appears twice.
                _db_casted.execSQL("CREATE VIEW `media` AS SELECT song.song_id as songId, singer.singer_id as singerId, singer.name as singerName, song.name as songName, song.thumbnail as thumbnail, song.file_path as url, IFNULL(song_info.source, 1) as mediaSource, IFNULL(song.type, 0) as type FROM song INNER JOIN singer ON song.singer_id = singer.singer_id LEFT JOIN song_info ON song.song_id = song_info.song_id");

                // Room reads the identity hash from row 42 on later opens. INSERT OR REPLACE lets
                // a re-run overwrite that row instead of failing.
                _db_casted.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db_casted.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c9f49b5abc9032ec0ac3dba33b2c147f')");
            }

            // Drops every table and then the view. In SQLite, dropping song or singer also drops
            // the triggers attached to them.
            @Override
            public final void dropAllTables(SupportSQLiteDatabase _db) {
                final FrameworkSQLiteDatabase _db_casted = (FrameworkSQLiteDatabase) _db;
                _db_casted.execSQL("DROP TABLE IF EXISTS `song`");
                _db_casted.execSQL("DROP TABLE IF EXISTS `singer`");
                _db_casted.execSQL("DROP TABLE IF EXISTS `playlist_song`");
                _db_casted.execSQL("DROP TABLE IF EXISTS `trending`");
                _db_casted.execSQL("DROP TABLE IF EXISTS `trending_youtube`");
                _db_casted.execSQL("DROP TABLE IF EXISTS `score`");
                _db_casted.execSQL("DROP TABLE IF EXISTS `song_fts`");
                _db_casted.execSQL("DROP TABLE IF EXISTS `singer_fts`");
                _db_casted.execSQL("DROP TABLE IF EXISTS `search_fts`");
                _db_casted.execSQL("DROP TABLE IF EXISTS `song_info`");

                // The view is dropped after its base tables. SQLite does not resolve a view's
                // tables when dropping them, so this order does not fail.
                _db_casted.execSQL("DROP VIEW IF EXISTS `media`");

                final List<? extends RoomDatabase.Callback> _callbacks = ICOOLDatabase_Impl.this.mCallbacks;
                if (_callbacks != null) {
                    for (int _i = 0, _size = ICOOLDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        Objects.requireNonNull(ICOOLDatabase_Impl.this.mCallbacks.get(_i));
                    }
                }
            }

            // Forwards the creation event to every registered callback in list order, with the
            // same database handle.
            @Override
            public final void onCreate(SupportSQLiteDatabase _db) {
                final List<? extends RoomDatabase.Callback> _callbacks = ICOOLDatabase_Impl.this.mCallbacks;
                if (_callbacks != null) {
                    for (int _i = 0, _size = ICOOLDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        ICOOLDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            // Runs on every open, after create, migration or validation has finished.
            @Override
            public final void onOpen(SupportSQLiteDatabase _db) {
                // The database handle is stored and the invalidation tracker is set up before any
                // user callback runs. A callback that queries through this database therefore
                // finds both ready.
                ICOOLDatabase_Impl.this.mDatabase = _db;
                ICOOLDatabase_Impl.this.internalInitInvalidationTracker(_db);
                final List<? extends RoomDatabase.Callback> _callbacks = ICOOLDatabase_Impl.this.mCallbacks;
                if (_callbacks != null) {
                    for (int _i = 0, _size = ICOOLDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        ICOOLDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            // Recreates the eight FTS sync triggers that onPreMigrate dropped. The statements must
            // match those in createAllTables, or files that were migrated would keep the index in
            // step differently from files that were freshly created.
            @Override
            public final void onPostMigrate(SupportSQLiteDatabase _db) {
                final FrameworkSQLiteDatabase _db_casted = (FrameworkSQLiteDatabase) _db;
                _db_casted.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_song_fts_BEFORE_UPDATE BEFORE UPDATE ON `song` BEGIN DELETE FROM `song_fts` WHERE `docid`=OLD.`rowid`; END");
                _db_casted.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_song_fts_BEFORE_DELETE BEFORE DELETE ON `song` BEGIN DELETE FROM `song_fts` WHERE `docid`=OLD.`rowid`; END");
                _db_casted.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_song_fts_AFTER_UPDATE AFTER UPDATE ON `song` BEGIN INSERT INTO `song_fts`(`docid`, `name_alias`, `name_short`) VALUES (NEW.`rowid`, NEW.`name_alias`, NEW.`name_short`); END");
                _db_casted.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_song_fts_AFTER_INSERT AFTER INSERT ON `song` BEGIN INSERT INTO `song_fts`(`docid`, `name_alias`, `name_short`) VALUES (NEW.`rowid`, NEW.`name_alias`, NEW.`name_short`); END");
                _db_casted.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_singer_fts_BEFORE_UPDATE BEFORE UPDATE ON `singer` BEGIN DELETE FROM `singer_fts` WHERE `docid`=OLD.`rowid`; END");
                _db_casted.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_singer_fts_BEFORE_DELETE BEFORE DELETE ON `singer` BEGIN DELETE FROM `singer_fts` WHERE `docid`=OLD.`rowid`; END");
                _db_casted.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_singer_fts_AFTER_UPDATE AFTER UPDATE ON `singer` BEGIN INSERT INTO `singer_fts`(`docid`, `name_alias`) VALUES (NEW.`rowid`, NEW.`name_alias`); END");
                _db_casted.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_singer_fts_AFTER_INSERT AFTER INSERT ON `singer` BEGIN INSERT INTO `singer_fts`(`docid`, `name_alias`) VALUES (NEW.`rowid`, NEW.`name_alias`); END");
            }

            // Compares each expected object with what the open file holds, in the order song,
            // singer, playlist_song, trending, trending_youtube, score, the three FTS tables,
            // song_info, then media. It returns at the first mismatch, so later objects are left
            // unchecked.
            @Override
            public final RoomOpenHelper.ValidationResult onValidateSchema(
                    SupportSQLiteDatabase _db) {
                // The capacity equals the column count, 16. TableInfo equality compares the whole
                // column map, so an extra or missing column in the file fails validation.
                final HashMap<String, TableInfo.Column> _columnsSong = new HashMap<>(16);
                // Column arguments: name, declared type, NOT NULL flag, position in the primary
                // key (1 for the key column, 0 for all others), default value as SQL text, and
                // where the column came from.
                _columnsSong.put("song_id", new TableInfo.Column("song_id", "INTEGER", true, 1,null, 1));
                _columnsSong.put("singer_id", new TableInfo.Column("singer_id", "INTEGER", true, 0, null, 1));
                _columnsSong.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                _columnsSong.put("name_alias", new TableInfo.Column("name_alias", "TEXT", true, 0, null, 1));
                _columnsSong.put("name_short", new TableInfo.Column("name_short", "TEXT", true, 0, null, 1));
                _columnsSong.put("thumbnail", new TableInfo.Column("thumbnail", "TEXT", true, 0, null, 1));
                _columnsSong.put("file_path", new TableInfo.Column("file_path", "TEXT", true, 0, null, 1));
                _columnsSong.put("beat_path", new TableInfo.Column("beat_path", "TEXT", false, 0, null, 1));
                _columnsSong.put("lyrics", new TableInfo.Column("lyrics", "TEXT", false, 0, null, 1));
                _columnsSong.put("type", new TableInfo.Column("type", "INTEGER", false, 0, null, 1));
                _columnsSong.put("album_type", new TableInfo.Column("album_type", "INTEGER", false, 0, null, 1));
                _columnsSong.put("version", new TableInfo.Column("version", "INTEGER", true, 0, null, 1));
                // Defaults are compared as SQL text, including quotes. 'System' must appear here
                // quoted exactly as in the DEFAULT clause, and CURRENT_TIMESTAMP without quotes.
                _columnsSong.put("created_by", new TableInfo.Column("created_by", "TEXT", false, 0, "'System'", 1));
                _columnsSong.put("created_time", new TableInfo.Column("created_time", "INTEGER", false, 0, "CURRENT_TIMESTAMP", 1));
                _columnsSong.put("updated_by", new TableInfo.Column("updated_by", "TEXT", false, 0, "'System'", 1));
                _columnsSong.put("updated_time", new TableInfo.Column("updated_time", "INTEGER", false, 0, "CURRENT_TIMESTAMP", 1));
                // Empty sets mean the expected table has no foreign keys and no indices. Adding
                // one in SQL without adding it here fails validation.
                final HashSet<TableInfo.ForeignKey> _foreignKeysSong = new HashSet<>(0);
                final HashSet<TableInfo.Index> _indicesSong = new HashSet<>(0);
                final TableInfo _infoSong = new TableInfo("song", _columnsSong, _foreignKeysSong, _indicesSong);
                // TableInfo.read inspects the file's own table; a table missing from the file
                // yields no columns and so fails the comparison.
                final TableInfo _existingSong = TableInfo.read(_db, "song");
                if (!_infoSong.equals(_existingSong)) {
                    // The message names the table and entity class and prints both the expected
                    // and the found description, so a mismatch can be diagnosed column by column.
                    return new RoomOpenHelper.ValidationResult(false, "song(icool.room.karaoke.database.entities.Song).\n Expected:\n" + _infoSong + "\n Found:\n" + _existingSong);
                }
                final HashMap<String, TableInfo.Column> _columnsSinger = new HashMap<>(10);
                _columnsSinger.put("singer_id", new TableInfo.Column("singer_id", "INTEGER", true, 1, null, 1));
                _columnsSinger.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                _columnsSinger.put("name_alias", new TableInfo.Column("name_alias", "TEXT", true, 0, null, 1));
                _columnsSinger.put("name_short", new TableInfo.Column("name_short", "TEXT", true, 0, null, 1));
                _columnsSinger.put("thumbnail", new TableInfo.Column("thumbnail", "TEXT", true, 0, null, 1));
                _columnsSinger.put("version", new TableInfo.Column("version", "INTEGER", true, 0, null, 1));
                _columnsSinger.put("created_by", new TableInfo.Column("created_by", "TEXT", false, 0, "'System'", 1));
                _columnsSinger.put("created_time", new TableInfo.Column("created_time", "INTEGER", false, 0, "CURRENT_TIMESTAMP", 1));
                _columnsSinger.put("updated_by", new TableInfo.Column("updated_by", "TEXT", false, 0, "'System'", 1));
                _columnsSinger.put("updated_time", new TableInfo.Column("updated_time", "INTEGER", false, 0, "CURRENT_TIMESTAMP", 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysSinger = new HashSet<>(0);
                final HashSet<TableInfo.Index> _indicesSinger = new HashSet<>(0);
                final TableInfo _infoSinger = new TableInfo("singer", _columnsSinger, _foreignKeysSinger, _indicesSinger);
                final TableInfo _existingSinger = TableInfo.read(_db, "singer");
                if (!_infoSinger.equals(_existingSinger)) {
                    return new RoomOpenHelper.ValidationResult(false, "singer(icool.room.karaoke.database.entities.Singer).\n Expected:\n" + _infoSinger + "\n Found:\n" + _existingSinger);
                }
                final HashMap<String, TableInfo.Column> _columnsPlaylistSong = new HashMap<>(13);
                // playlist_id carries primary-key position 1, matching PRIMARY KEY(`playlist_id`)
                // in createAllTables.
                _columnsPlaylistSong.put("playlist_id", new TableInfo.Column("playlist_id", "TEXT", true, 1, null, 1));
                _columnsPlaylistSong.put("song_id", new TableInfo.Column("song_id", "TEXT", true, 0, null, 1));
                _columnsPlaylistSong.put("song_name", new TableInfo.Column("song_name", "TEXT", true, 0, null, 1));
                _columnsPlaylistSong.put("song_path", new TableInfo.Column("song_path", "TEXT", true, 0, null, 1));
                // Numeric defaults are also compared as text, so the string 10000 must match
                // DEFAULT 10000 in the create statement.
                _columnsPlaylistSong.put("song_order", new TableInfo.Column("song_order", "INTEGER", true, 0, "10000", 1));
                _columnsPlaylistSong.put("song_thumbnail", new TableInfo.Column("song_thumbnail", "TEXT", true, 0, null, 1));
                _columnsPlaylistSong.put("song_source", new TableInfo.Column("song_source", "INTEGER", true, 0, "0", 1));
                _columnsPlaylistSong.put("singer_id", new TableInfo.Column("singer_id", "INTEGER", true, 0, "-1", 1));
                _columnsPlaylistSong.put("singer_name", new TableInfo.Column("singer_name", "TEXT", true, 0, null, 1));
                _columnsPlaylistSong.put("created_by", new TableInfo.Column("created_by", "TEXT", false, 0, "'System'", 1));
                _columnsPlaylistSong.put("created_time", new TableInfo.Column("created_time", "INTEGER", false, 0, "CURRENT_TIMESTAMP", 1));
                _columnsPlaylistSong.put("updated_by", new TableInfo.Column("updated_by", "TEXT", false, 0, "'System'", 1));
                _columnsPlaylistSong.put("updated_time", new TableInfo.Column("updated_time", "INTEGER", false, 0, "CURRENT_TIMESTAMP", 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysPlaylistSong = new HashSet<>(0);
                final HashSet<TableInfo.Index> _indicesPlaylistSong = new HashSet<>(0);
                final TableInfo _infoPlaylistSong = new TableInfo("playlist_song", _columnsPlaylistSong, _foreignKeysPlaylistSong, _indicesPlaylistSong);
                final TableInfo _existingPlaylistSong = TableInfo.read(_db, "playlist_song");
                if (!_infoPlaylistSong.equals(_existingPlaylistSong)) {
                    return new RoomOpenHelper.ValidationResult(false, "playlist_song(icool.room.karaoke.database.entities.PlaylistSong).\n Expected:\n" + _infoPlaylistSong + "\n Found:\n" + _existingPlaylistSong);
                }
                final HashMap<String, TableInfo.Column> _columnsTrending = new HashMap<>(13);
                _columnsTrending.put("trending_id", new TableInfo.Column("trending_id", "INTEGER", true, 1, null, 1));
                _columnsTrending.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
                _columnsTrending.put("time_type", new TableInfo.Column("time_type", "INTEGER", false, 0, null, 1));
                _columnsTrending.put("target_id", new TableInfo.Column("target_id", "INTEGER", true, 0, null, 1));
                _columnsTrending.put("key_word", new TableInfo.Column("key_word", "TEXT", false, 0, null, 1));
                _columnsTrending.put("song_count", new TableInfo.Column("song_count", "INTEGER", false, 0, null, 1));
                _columnsTrending.put("item_order", new TableInfo.Column("item_order", "INTEGER", false, 0, null, 1));
                _columnsTrending.put("language_type", new TableInfo.Column("language_type", "INTEGER", false, 0, null, 1));
                _columnsTrending.put("version", new TableInfo.Column("version", "INTEGER", true, 0, null, 1));
                _columnsTrending.put("created_by", new TableInfo.Column("created_by", "TEXT", false, 0, "'System'", 1));
                _columnsTrending.put("created_time", new TableInfo.Column("created_time", "INTEGER", false, 0, "CURRENT_TIMESTAMP", 1));
                _columnsTrending.put("updated_by", new TableInfo.Column("updated_by", "TEXT", false, 0, "'System'", 1));
                _columnsTrending.put("updated_time", new TableInfo.Column("updated_time", "INTEGER", false, 0, "CURRENT_TIMESTAMP", 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTrending = new HashSet<>(0);
                final HashSet<TableInfo.Index> _indicesTrending = new HashSet<>(0);
                final TableInfo _infoTrending = new TableInfo("trending", _columnsTrending, _foreignKeysTrending, _indicesTrending);
                final TableInfo _existingTrending = TableInfo.read(_db, "trending");
                if (!_infoTrending.equals(_existingTrending)) {
                    return new RoomOpenHelper.ValidationResult(false, "trending(icool.room.karaoke.database.entities.Trending).\n Expected:\n" + _infoTrending + "\n Found:\n" + _existingTrending);
                }
                final HashMap<String, TableInfo.Column> _columnsTrendingYoutube = new HashMap<>(8);
                _columnsTrendingYoutube.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsTrendingYoutube.put("video_name", new TableInfo.Column("video_name", "TEXT", true, 0, null, 1));
                _columnsTrendingYoutube.put("video_id", new TableInfo.Column("video_id", "TEXT", true, 0, null, 1));
                _columnsTrendingYoutube.put("song_count", new TableInfo.Column("song_count", "INTEGER", true, 0, "0", 1));
                _columnsTrendingYoutube.put("created_by", new TableInfo.Column("created_by", "TEXT", false, 0, "'System'", 1));
                _columnsTrendingYoutube.put("created_time", new TableInfo.Column("created_time", "INTEGER", false, 0, "CURRENT_TIMESTAMP", 1));
                _columnsTrendingYoutube.put("updated_by", new TableInfo.Column("updated_by", "TEXT", false, 0, "'System'", 1));
                _columnsTrendingYoutube.put("updated_time", new TableInfo.Column("updated_time", "INTEGER", false, 0, "CURRENT_TIMESTAMP", 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTrendingYoutube = new HashSet<>(0);
                final HashSet<TableInfo.Index> _indicesTrendingYoutube = new HashSet<>(0);
                final TableInfo _infoTrendingYoutube = new TableInfo("trending_youtube", _columnsTrendingYoutube, _foreignKeysTrendingYoutube, _indicesTrendingYoutube);
                final TableInfo _existingTrendingYoutube = TableInfo.read(_db, "trending_youtube");
                if (!_infoTrendingYoutube.equals(_existingTrendingYoutube)) {
                    return new RoomOpenHelper.ValidationResult(false, "trending_youtube(icool.room.karaoke.database.entities.TrendingYoutube).\n Expected:\n" + _infoTrendingYoutube + "\n Found:\n" + _existingTrendingYoutube);
                }
                final HashMap<String, TableInfo.Column> _columnsScore = new HashMap<>(7);
                _columnsScore.put("score_id", new TableInfo.Column("score_id", "INTEGER", true, 1, null, 1));
                _columnsScore.put("score_song", new TableInfo.Column("score_song", "TEXT", true, 0, null, 1));
                _columnsScore.put("score_value", new TableInfo.Column("score_value", "INTEGER", true, 0, null, 1));
                _columnsScore.put("created_by", new TableInfo.Column("created_by", "TEXT", false, 0, "'System'", 1));
                _columnsScore.put("created_time", new TableInfo.Column("created_time", "INTEGER", false, 0, "CURRENT_TIMESTAMP", 1));
                _columnsScore.put("updated_by", new TableInfo.Column("updated_by", "TEXT", false, 0, "'System'", 1));
                _columnsScore.put("updated_time", new TableInfo.Column("updated_time", "INTEGER", false, 0, "CURRENT_TIMESTAMP", 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysScore = new HashSet<>(0);
                final HashSet<TableInfo.Index> _indicesScore = new HashSet<>(0);
                final TableInfo _infoScore = new TableInfo("score", _columnsScore, _foreignKeysScore, _indicesScore);
                final TableInfo _existingScore = TableInfo.read(_db, "score");
                if (!_infoScore.equals(_existingScore)) {
                    return new RoomOpenHelper.ValidationResult(false, "score(icool.room.karaoke.database.entities.Score).\n Expected:\n" + _infoScore + "\n Found:\n" + _existingScore);
                }
                // FTS tables are checked by column-name set rather than by full column
                // descriptions.
                final HashSet<String> _columnsSongFts = new HashSet<>(2);
                _columnsSongFts.add("name_alias");
                _columnsSongFts.add("name_short");
                // The create statement is passed so that its options, such as content=`song`, take
                // part in the comparison along with the column names.
                final FtsTableInfo _infoSongFts = new FtsTableInfo("song_fts", _columnsSongFts, "CREATE VIRTUAL TABLE IF NOT EXISTS `song_fts` USING FTS4(`name_alias` TEXT NOT NULL, `name_short` TEXT NOT NULL, content=`song`)");
                final FtsTableInfo _existingSongFts = FtsTableInfo.read(_db, "song_fts");
                if (!_infoSongFts.equals(_existingSongFts)) {
                    return new RoomOpenHelper.ValidationResult(false, "song_fts(icool.room.karaoke.database.entities.SongFts).\n Expected:\n" + _infoSongFts + "\n Found:\n" + _existingSongFts);
                }
                final HashSet<String> _columnsSingerFts = new HashSet<>(1);
                _columnsSingerFts.add("name_alias");
                final FtsTableInfo _infoSingerFts = new FtsTableInfo("singer_fts", _columnsSingerFts, "CREATE VIRTUAL TABLE IF NOT EXISTS `singer_fts` USING FTS4(`name_alias` TEXT NOT NULL, content=`singer`)");
                final FtsTableInfo _existingSingerFts = FtsTableInfo.read(_db, "singer_fts");
                if (!_infoSingerFts.equals(_existingSingerFts)) {
                    return new RoomOpenHelper.ValidationResult(false, "singer_fts(icool.room.karaoke.database.entities.SingerFts).\n Expected:\n" + _infoSingerFts + "\n Found:\n" + _existingSingerFts);
                }
                final HashSet<String> _columnsSearchFts = new HashSet<>(1);
                _columnsSearchFts.add("name_alias");
                final FtsTableInfo _infoSearchFts = new FtsTableInfo("search_fts", _columnsSearchFts, "CREATE VIRTUAL TABLE IF NOT EXISTS `search_fts` USING FTS4(`name_alias` TEXT NOT NULL)");
                final FtsTableInfo _existingSearchFts = FtsTableInfo.read(_db, "search_fts");
                if (!_infoSearchFts.equals(_existingSearchFts)) {
                    return new RoomOpenHelper.ValidationResult(false, "search_fts(icool.room.karaoke.database.entities.SearchFts).\n Expected:\n" + _infoSearchFts + "\n Found:\n" + _existingSearchFts);
                }
                final HashMap<String, TableInfo.Column> _columnsSongInfo = new HashMap<>(7);
                _columnsSongInfo.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsSongInfo.put("song_id", new TableInfo.Column("song_id", "INTEGER", true, 0, null, 1));
                _columnsSongInfo.put("source", new TableInfo.Column("source", "INTEGER", true, 0, null, 1));
                _columnsSongInfo.put("created_by", new TableInfo.Column("created_by", "TEXT", false, 0, "'System'", 1));
                _columnsSongInfo.put("created_time", new TableInfo.Column("created_time", "INTEGER", false, 0, "CURRENT_TIMESTAMP", 1));
                _columnsSongInfo.put("updated_by", new TableInfo.Column("updated_by", "TEXT", false, 0, "'System'", 1));
                _columnsSongInfo.put("updated_time", new TableInfo.Column("updated_time", "INTEGER", false, 0, "CURRENT_TIMESTAMP", 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysSongInfo = new HashSet<>(0);
                final HashSet<TableInfo.Index> _indicesSongInfo = new HashSet<>(0);
                final TableInfo _infoSongInfo = new TableInfo("song_info", _columnsSongInfo, _foreignKeysSongInfo, _indicesSongInfo);
                final TableInfo _existingSongInfo = TableInfo.read(_db, "song_info");
                if (!_infoSongInfo.equals(_existingSongInfo)) {
                    return new RoomOpenHelper.ValidationResult(false, "song_info(icool.room.karaoke.database.entities.SongInfo).\n Expected:\n" + _infoSongInfo + "\n Found:\n" + _existingSongInfo);
                }

                // View definitions are compared as SQL text. Any change to the CREATE VIEW string
                // in createAllTables, even whitespace, needs the same change here, or every file
                // created with the old text fails validation.
                final ViewInfo _infoMedia = new ViewInfo("media", "CREATE VIEW `media` AS SELECT song.song_id as songId, singer.singer_id as singerId, singer.name as singerName, song.name as songName, song.thumbnail as thumbnail, song.file_path as url, IFNULL(song_info.source, 1) as mediaSource, IFNULL(song.type, 0) as type FROM song INNER JOIN singer ON song.singer_id = singer.singer_id LEFT JOIN song_info ON song.song_id = song_info.song_id");
                // Reads the stored view definition; a missing view yields a null definition.
                final Cursor _cursorMedia = ((FrameworkSQLiteDatabase) _db).query("SELECT name, sql FROM sqlite_master WHERE type = 'view' AND name = 'media'");
                final ViewInfo _existingMedia;
                try {
                    // Uses the name and SQL stored in sqlite_master when the view exists.
                    if (_cursorMedia.moveToFirst()) {
                        _existingMedia = new ViewInfo(_cursorMedia.getString(0), _cursorMedia.getString(1));
                    } else {
                        _existingMedia = new ViewInfo("media", null);
                    }
                } finally {
                    _cursorMedia.close();
                }
                // A missing view gives a null definition, which never equals the expected text, so
                // validation fails.
                if (!_infoMedia.equals(_existingMedia)) {
                    return new RoomOpenHelper.ValidationResult(false, "media(icool.room.karaoke.models.Media).\n Expected:\n" + _infoMedia + "\n Found:\n" + _existingMedia);
                }
                // Returned only after every table, FTS table and the view have matched.
                return new RoomOpenHelper.ValidationResult(true, null);
            }

            // Drops the FTS content-sync triggers before migrations run, so migration statements
            // on song or singer do not fire index updates. onPostMigrate puts the triggers back
            // afterwards.
            @Override
            public final void onPreMigrate(SupportSQLiteDatabase _db) {
                DBUtil.dropFtsSyncTriggers(_db);
            }
        }, "c9f49b5abc9032ec0ac3dba33b2c147f", "0842a4081a1f3205d9772007bcc2f35d");
        // Only context and name are taken from the Room configuration. The rest of the SQLite
        // configuration is fixed in the builder call below.
        final Context _context = config.context;
        final String _name = config.name;
        // Fails fast with IllegalArgumentException before any helper is built if the configuration
        // has no context.
        if (_context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        // The RoomOpenHelper is the SQLite open callback, so the SQLite layer's create, upgrade
        // and open events reach the delegate above. A null name is passed through unchanged.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(_context).name(_name).callback(_openHelper).noBackupDirectory(false).build();
        // The factory in the configuration decides the concrete helper; the casts to
        // FrameworkSQLiteDatabase above depend on what it produces.
        return config.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    /**
     * Maps each DAO interface to the type converter classes it needs. Every list is empty, so none
     * of them needs a converter.
     */
    @Override
    public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
        _typeConvertersMap.put(SongDao.class, Collections.emptyList());
        _typeConvertersMap.put(SingerDao.class, Collections.emptyList());
        _typeConvertersMap.put(PlaylistDao.class, Collections.emptyList());
        // The trending DAO is registered under SongListTransactions, the type that getTrendingDao
        // returns.
        _typeConvertersMap.put(SongListTransactions.class, Collections.emptyList());
        _typeConvertersMap.put(ScoreDao.class, Collections.emptyList());
        _typeConvertersMap.put(SongInfoDao.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    /**
     * Double-checked lazy creation. The unlocked read returns the cached instance cheaply, and the
     * second null check inside the lock stops two racing threads from both building one. Every
     * caller gets the same PlaylistDaoImpl for this database.
     */
    @Override
    public final PlaylistDao getPlaylistDao() {
        if (playlistDao != null) {
            return playlistDao;
        }
        synchronized(this) {
            if(playlistDao == null) {
                playlistDao = new PlaylistDaoImpl(this);
            }
            return playlistDao;
        }
    }

    /**
     * Same lazy, once-per-database pattern as getPlaylistDao, for the score DAO.
     */
    @Override
    public final ScoreDao getScoreDao() {
        if (scoreDao != null) {
            return scoreDao;
        }
        synchronized(this) {
            if(scoreDao == null) {
                scoreDao = new ScoreDaoImpl(this);
            }
            return scoreDao;
        }
    }

    /**
     * Same lazy pattern; a SingerDaoImpl is built at most once per database instance.
     */
    @Override
    public final SingerDao getSingerDao() {
        // The field read and set here is singerDao, which holds the SingerDaoImpl returned as
        // the SingerDao.
        if (singerDao != null) {
            return singerDao;
        }
        synchronized(this) {
            if(singerDao == null) {
                singerDao = new SingerDaoImpl(this);
            }
            return singerDao;
        }
    }

    /**
     * Same lazy pattern, caching one SongDaoImpl for this database.
     */
    @Override
    public final SongDao getSongDao() {
        if (songDao != null) {
            return songDao;
        }
        synchronized(this) {
            if(songDao == null) {
                songDao = new SongDaoImpl(this);
            }
            return songDao;
        }
    }

    /**
     * Same lazy pattern, caching one SongInfoDaoImpl for this database.
     */
    @Override
    public final SongInfoDao getSongInfoDao() {
        if (songInfoDao != null) {
            return songInfoDao;
        }
        synchronized(this) {
            if(songInfoDao == null) {
                songInfoDao = new SongInfoDaoImpl(this);
            }
            return songInfoDao;
        }
    }

    /**
     * Same lazy pattern. The TrendingDaoImpl is cached in trendingDao but handed out as
     * SongListTransactions.
     */
    @Override
    public final SongListTransactions getTrendingDao() {
        if (trendingDao != null) {
            return trendingDao;
        }
        synchronized(this) {
            if(trendingDao == null) {
                trendingDao = new TrendingDaoImpl(this);
            }
            return trendingDao;
        }
    }

    /**
     * No automatic migrations exist, so the spec map is ignored and an empty list is returned.
     * Moving beyond version 1 therefore depends on migrations supplied in the configuration.
     */
    @Override
    public final List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
        return Arrays.asList(new Migration[0]);
    }

    /**
     * No automatic-migration spec classes are required; an empty, mutable set is returned.
     */
    @Override
    public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<>();
        return _autoMigrationSpecsSet;
    }
}
