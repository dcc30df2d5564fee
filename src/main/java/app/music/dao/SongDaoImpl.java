/*
 * Queries the song, singer and song_info tables and turns cursor rows into Song objects, Media
 * search results or plain strings. Each method builds or receives a query, then hands a Callable
 * to CoroutinesRoom.execute with a fresh CancellationSignal and the caller's continuation. The
 * Callable opens a cursor with DBUtil.query, copies each row into an object and closes the cursor
 * in a finally block. Queries this class acquires from RoomSQLiteQuery are released in that same
 * finally block, while queries the caller passes in are only read. The five search methods share
 * one column list and one row-to-Media mapping, and that mapping uses the shared MediaConverter
 * for source and type.
 */
package app.music.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;

import app.model.Song;
import androidx.room.CoroutinesRoom;

import converter.MediaConverter;

import icool.room.karaoke.models.Media;
import icool.room.karaoke.models.MediaSource;
import icool.room.karaoke.models.MediaType;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.coroutines.Continuation;

/**
 * Room-style DAO over the song, singer and song_info tables. Each query method returns the result
 * of CoroutinesRoom.execute with the given continuation, so the database work runs inside the Callable
 * rather than in the calling frame.
 */
@SuppressWarnings("unchecked")
public final class SongDaoImpl implements SongDao {
    /**
     * Shared by every method: it goes to CoroutinesRoom.execute to schedule the work and to
     * DBUtil.query to open each cursor.
     */
    public final RoomDatabase database;

    /**
     * One converter serves every search call; it turns the integer mediaSource and type columns of
     * each row into MediaSource and MediaType values.
     */
    public final MediaConverter converter = new MediaConverter();

    /**
     * Only the database reference is kept, so the DAO holds no per-query state between calls.
     */
    public SongDaoImpl(RoomDatabase database) {
        this.database = database;
        new AtomicBoolean(false);
    }

    /**
     * Returns column 0 of the first row as a String, or null when the query yields no rows or that
     * cell is NULL. Any later rows or columns are ignored.
     */
    @Override
    public Object getFirstString(final SupportSQLiteQuery query,
                                 Continuation<? super String> $completion) {

        final CancellationSignal cancellationSignal = new CancellationSignal();

        return CoroutinesRoom.execute(database, false, cancellationSignal, new Callable<String>() {
            @Override
            public String call() throws Exception {
                // The false argument asks DBUtil not to copy the cursor, so rows are read straight
                // from the live query result.
                final Cursor cursor = DBUtil.query(database, query, false);
                try {
                    String result = null;
                    // moveToFirst returns false on an empty result, which leaves result as null. A
                    // null result therefore cannot tell "no row" apart from "NULL value".
                    if (cursor.moveToFirst()) {
                        if (!cursor.isNull(0)) {
                            result = cursor.getString(0);
                        }
                    }
                    return result;
                } finally {
                    // Only the cursor is closed here: the SupportSQLiteQuery came from the caller,
                    // so this method does not release it.
                    cursor.close();
                }
            }
        }, $completion);
    }

    /**
     * Collects column 0 of every row into a list, in cursor order. An empty result gives an empty
     * list, never null.
     */
    @Override
    public Object getAllFirstColumn(final SupportSQLiteQuery query,
                                    Continuation<? super List<String>> $completion) {

        final CancellationSignal cancellationSignal = new CancellationSignal();

        return CoroutinesRoom.execute(database, false, cancellationSignal, new Callable<List<String>>() {
            @Override
            public List<String> call() throws Exception {
                final Cursor cursor = DBUtil.query(database, query, false);
                try {
                    // Sizing the list with getCount makes the cursor count its rows up front, so
                    // the list does not need to grow while it is filled.
                    final List<String> result = new ArrayList<String>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        final String item;
                        // NULL cells become null elements rather than being skipped, so the list
                        // always has exactly one entry per row.
                        if (cursor.isNull(0)) {
                            item = null;
                        } else {
                            item = cursor.getString(0);
                        }
                        result.add(item);
                    }
                    return result;
                } finally {
                    cursor.close();
                }
            }
        }, $completion);
    }

    /**
     * Loads every row of song into a Song. Column positions are looked up by name because SELECT *
     * leaves their order to the table definition.
     */
    @Override
    public Object getAllSongs(Continuation<? super List<Song>> $completion) {
        final String sql = "SELECT * FROM song";

        // The query comes from RoomSQLiteQuery's shared pool with zero arguments. It must be
        // released exactly once, after the cursor is finished, which the finally block below does.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, 0);

        final CancellationSignal cancellationSignal = new CancellationSignal();

        return CoroutinesRoom.execute(database, false, cancellationSignal, new Callable<List<Song>>() {
            @Override
            public List<Song> call() throws Exception {
                final Cursor cursor = DBUtil.query(database, query, false);
                try {
                    // getColumnIndexOrThrow fails at once if any of these sixteen columns is
                    // missing from the table. A schema change therefore shows up here instead of
                    // as wrong values later.
                    final int _cursorIndexOfSongId = CursorUtil.getColumnIndexOrThrow(cursor, "song_id");
                    final int _cursorIndexOfSingerId = CursorUtil.getColumnIndexOrThrow(cursor, "singer_id");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    final int _cursorIndexOfNameAlias = CursorUtil.getColumnIndexOrThrow(cursor, "name_alias");
                    final int _cursorIndexOfNameShort = CursorUtil.getColumnIndexOrThrow(cursor, "name_short");
                    final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(cursor, "thumbnail");
                    final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(cursor, "file_path");
                    final int _cursorIndexOfBeatPath = CursorUtil.getColumnIndexOrThrow(cursor, "beat_path");
                    final int _cursorIndexOfLyrics = CursorUtil.getColumnIndexOrThrow(cursor, "lyrics");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
                    final int _cursorIndexOfAlbumType = CursorUtil.getColumnIndexOrThrow(cursor, "album_type");
                    final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(cursor, "version");
                    final int _cursorIndexOfCreatedBy = CursorUtil.getColumnIndexOrThrow(cursor, "created_by");
                    final int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(cursor, "created_time");
                    final int _cursorIndexOfUpdatedBy = CursorUtil.getColumnIndexOrThrow(cursor, "updated_by");
                    final int _cursorIndexOfUpdatedTime = CursorUtil.getColumnIndexOrThrow(cursor, "updated_time");
                    // Rows are appended in cursor order; the SQL has no ORDER BY, so that order is
                    // whatever SQLite returns.
                    final List<Song> _result = new ArrayList<Song>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        final Song _item;
                        // song_id and singer_id are read as primitives with no null check, so the
                        // Song always receives an int for both.
                        final int _tmpSongId = cursor.getInt(_cursorIndexOfSongId);
                        final int _tmpSingerId = cursor.getInt(_cursorIndexOfSingerId);
                        final String _tmpName;
                        if (cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = cursor.getString(_cursorIndexOfName);
                        }
                        final String _tmpNameAlias;
                        if (cursor.isNull(_cursorIndexOfNameAlias)) {
                            _tmpNameAlias = null;
                        } else {
                            _tmpNameAlias = cursor.getString(_cursorIndexOfNameAlias);
                        }
                        final String _tmpNameShort;
                        if (cursor.isNull(_cursorIndexOfNameShort)) {
                            _tmpNameShort = null;
                        } else {
                            _tmpNameShort = cursor.getString(_cursorIndexOfNameShort);
                        }
                        final String _tmpThumbnail;
                        if (cursor.isNull(_cursorIndexOfThumbnail)) {
                            _tmpThumbnail = null;
                        } else {
                            _tmpThumbnail = cursor.getString(_cursorIndexOfThumbnail);
                        }
                        final String _tmpFilePath;
                        if (cursor.isNull(_cursorIndexOfFilePath)) {
                            _tmpFilePath = null;
                        } else {
                            _tmpFilePath = cursor.getString(_cursorIndexOfFilePath);
                        }
                        final String _tmpBeatPath;
                        if (cursor.isNull(_cursorIndexOfBeatPath)) {
                            _tmpBeatPath = null;
                        } else {
                            _tmpBeatPath = cursor.getString(_cursorIndexOfBeatPath);
                        }
                        final String _tmpLyrics;
                        if (cursor.isNull(_cursorIndexOfLyrics)) {
                            _tmpLyrics = null;
                        } else {
                            _tmpLyrics = cursor.getString(_cursorIndexOfLyrics);
                        }
                        // type and album_type are boxed Integers, so a NULL cell reaches Song as
                        // null instead of 0.
                        final Integer _tmpType;
                        if (cursor.isNull(_cursorIndexOfType)) {
                            _tmpType = null;
                        } else {
                            _tmpType = cursor.getInt(_cursorIndexOfType);
                        }
                        final Integer _tmpAlbumType;
                        if (cursor.isNull(_cursorIndexOfAlbumType)) {
                            _tmpAlbumType = null;
                        } else {
                            _tmpAlbumType = cursor.getInt(_cursorIndexOfAlbumType);
                        }
                        // version is read as a primitive int with no null check, like the two id
                        // columns.
                        final int _tmpVersion = cursor.getInt(_cursorIndexOfVersion);
                        final String _tmpCreatedBy;
                        if (cursor.isNull(_cursorIndexOfCreatedBy)) {
                            _tmpCreatedBy = null;
                        } else {
                            _tmpCreatedBy = cursor.getString(_cursorIndexOfCreatedBy);
                        }
                        // The timestamp columns are read as 64-bit Long values, boxed so that NULL
                        // stays null.
                        final Long _tmpCreatedTime;
                        if (cursor.isNull(_cursorIndexOfCreatedTime)) {
                            _tmpCreatedTime = null;
                        } else {
                            _tmpCreatedTime = cursor.getLong(_cursorIndexOfCreatedTime);
                        }
                        final String _tmpUpdatedBy;
                        if (cursor.isNull(_cursorIndexOfUpdatedBy)) {
                            _tmpUpdatedBy = null;
                        } else {
                            _tmpUpdatedBy = cursor.getString(_cursorIndexOfUpdatedBy);
                        }
                        final Long _tmpUpdatedTime;
                        if (cursor.isNull(_cursorIndexOfUpdatedTime)) {
                            _tmpUpdatedTime = null;
                        } else {
                            _tmpUpdatedTime = cursor.getLong(_cursorIndexOfUpdatedTime);
                        }
                        // The arguments follow Song's constructor order, which is also the order
                        // of the index lookups above. Adding a column means changing both places.
                        _item = new Song(_tmpSongId, _tmpSingerId, _tmpName, _tmpNameAlias, _tmpNameShort, _tmpThumbnail, _tmpFilePath, _tmpBeatPath, _tmpLyrics, _tmpType, _tmpAlbumType, _tmpVersion, _tmpCreatedBy, _tmpCreatedTime, _tmpUpdatedBy, _tmpUpdatedTime);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // The cursor is closed before the pooled query is released; both happen even
                    // when reading a row throws.
                    cursor.close();
                    query.release();
                }
            }
        }, $completion);
    }

    /**
     * Finds songs whose alias starts with the query and returns them as Media, sorted by alias.
     * Pages are taken with limit and offset, and songs above maxSource are left out.
     */
    @Override
    public Object searchByAliasPrefix(final String query, final int maxSource, final int limit,
                                      final int offset, Continuation<? super List<? extends Media>> $completion) {
        // The LEFT JOIN keeps songs that have no song_info row, and IFNULL counts those songs as
        // source 1. With maxSource 0 they drop out; with maxSource 1 they stay. The INNER JOIN
        // drops songs whose singer_id has no singer row. For query "ab", a song with alias "abc"
        // passes unless its name_short matches "ab" as a whole LIKE pattern. LIKE ignores ASCII
        // case.
        final String sql = "SELECT song.song_id as songId, singer.singer_id as singerId, singer.name as singerName, " +
                "song.name as songName, song.thumbnail as thumbnail, song.file_path as url, " +
                "IFNULL(song_info.source, 1) as mediaSource, song.type as type " +
                "FROM song INNER JOIN singer ON song.singer_id = singer.singer_id " +
                "LEFT JOIN song_info ON song.song_id = song_info.song_id " +
                "WHERE song.name_short NOT LIKE ? AND song.name_alias LIKE (? || '%') AND mediaSource <= ? " +
                "ORDER BY song.name_alias " +
                "LIMIT ? OFFSET ?";


        // Five placeholders, filled in the order they appear in the SQL: the name_short pattern,
        // the alias prefix, maxSource, limit and offset.
        final RoomSQLiteQuery _query = RoomSQLiteQuery.acquire(sql, 5);
        // A null query binds SQL NULL. LIKE against NULL yields NULL, which WHERE treats as false,
        // so a null query returns an empty list.
        if (query == null) {
            _query.bindNull(1);
        } else {
            _query.bindString(1, query);
        }
        // The same text fills the second slot, where it is joined with '%' to form the prefix
        // pattern.
        if (query == null) {
            _query.bindNull(2);
        } else {
            _query.bindString(2, query);
        }
        // All three ints bind as SQLite integers. Limit 20 with offset 40 returns rows 41 to 60 of
        // the sorted result, and SQLite treats a negative limit as no limit.
        _query.bindLong(3, maxSource);
        _query.bindLong(4, limit);
        _query.bindLong(5, offset);

        // The signal goes only to CoroutinesRoom.execute; DBUtil.query below is called without it.
        final CancellationSignal _cancellationSignal = new CancellationSignal();

        // The false flag means execute runs the Callable without opening a transaction.
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<? extends Media>>() {
            @Override
            public List<? extends Media> call() throws Exception {
                // The indices are fixed positions in the SELECT list rather than name lookups. The
                // SQL column order and these constants must change together: songId is 0 and type
                // is 7.
                final int _cursorIndexOfSongId_1 = 0;
                final int _cursorIndexOfSingerId = 1;
                final int _cursorIndexOfSingerNameSingerName = 2;
                final int _cursorIndexOfSongNameSongName = 3;
                final int _cursorIndexOfImagePathThumbnail = 4;
                final int _cursorIndexOfAudioPathUrl = 5;
                final int _cursorIndexOfMediaSourceMediaSource_1 = 6;
                final int _cursorIndexOfMediaTypeType_1 = 7;
                // The cursor is opened inside call, so both the query and the row mapping run
                // wherever CoroutinesRoom.execute schedules the Callable.
                final Cursor _cursor = DBUtil.query(database, _query, false);
                try {
                    final List<Media> _result = new ArrayList<Media>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        String _tmpSongId;
                        // song_id is read with getString, so SQLite hands back a stored integer as
                        // its decimal text; Media is built with the id as a String.
                        if (_cursor.isNull(_cursorIndexOfSongId_1)) {
                            _tmpSongId = null;
                        } else {
                            _tmpSongId = _cursor.getString(_cursorIndexOfSongId_1);
                        }
                        final int _tmpSingerId;
                        // singerId comes from an INNER JOIN on singer, so it is read as an int
                        // with no null check.
                        _tmpSingerId = _cursor.getInt(_cursorIndexOfSingerId);
                        String _tmpSingerName;
                        if (_cursor.isNull(_cursorIndexOfSingerNameSingerName)) {
                            _tmpSingerName = null;
                        } else {
                            _tmpSingerName = _cursor.getString(_cursorIndexOfSingerNameSingerName);
                        }
                        String _tmpSongName;
                        if (_cursor.isNull(_cursorIndexOfSongNameSongName)) {
                            _tmpSongName = null;
                        } else {
                            _tmpSongName = _cursor.getString(_cursorIndexOfSongNameSongName);
                        }
                        String _tmpImagePath;
                        if (_cursor.isNull(_cursorIndexOfImagePathThumbnail)) {
                            _tmpImagePath = null;
                        } else {
                            _tmpImagePath = _cursor.getString(_cursorIndexOfImagePathThumbnail);
                        }
                        String _tmpAudioPath;
                        if (_cursor.isNull(_cursorIndexOfAudioPathUrl)) {
                            _tmpAudioPath = null;
                        } else {
                            _tmpAudioPath = _cursor.getString(_cursorIndexOfAudioPathUrl);
                        }
                        final int _tmpMediaSource;
                        // IFNULL in the SQL supplies 1 when there is no song_info source, so this
                        // column is never NULL and needs no check.
                        _tmpMediaSource = _cursor.getInt(_cursorIndexOfMediaSourceMediaSource_1);
                        final MediaSource _tmpMediaSource_1 = converter.toMediaSource(_tmpMediaSource);
                        final int _tmpMediaType;
                        // song.type has no null check; whatever int getInt returns goes straight
                        // to the converter.
                        _tmpMediaType = _cursor.getInt(_cursorIndexOfMediaTypeType_1);
                        final MediaType _tmpMediaType_1 = converter.toMediaType(_tmpMediaType);
                        // The constructor order differs from the SELECT order: song name comes
                        // before singer id, and singer name comes after it.
                        final Media _item = new Media(_tmpSongId, _tmpSongName, _tmpSingerId, _tmpSingerName, _tmpImagePath, _tmpAudioPath, _tmpMediaSource_1, _tmpMediaType_1);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // The cursor is closed and then the acquired query goes back to
                    // RoomSQLiteQuery's pool. Each happens once, even when mapping a row throws.
                    _cursor.close();
                    _query.release();
                }
            }
        }, $completion);
    }


    /**
     * Returns full-text matches from search_fts that are not alias-prefix matches, as Media. The
     * source filter and paging work as in searchByAliasPrefix.
     */
    @Override
    public Object searchByFullText(final String query, final int maxSource, final int limit,
                                   final int offset, Continuation<? super List<? extends Media>> $completion) {
        // The subquery takes rowids from search_fts whose name_alias matches the query under FTS
        // MATCH syntax. It drops rows whose name_alias starts with the query, then joins the rest
        // to song.song_id. Songs whose name_short matches the query as a LIKE pattern are removed,
        // and IFNULL again counts a missing source as 1. There is no ORDER BY, so SQLite decides
        // the order before LIMIT and OFFSET cut a page.
        final String sql = "SELECT song.song_id as songId, singer.singer_id as singerId, singer.name as singerName, " +
                "song.name as songName, song.thumbnail as thumbnail, song.file_path as url, " +
                "IFNULL(song_info.source, 1) as mediaSource, song.type as type " +
                "FROM song INNER JOIN (SELECT ROWID as song_id FROM search_fts " +
                "WHERE name_alias MATCH ? and name_alias not LIKE (? || '%')) as song_temp ON song.song_id = song_temp.song_id " +
                "INNER JOIN singer ON song.singer_id = singer.singer_id " +
                "LEFT JOIN song_info ON song.song_id = song_info.song_id " +
                "WHERE (song.name_short NOT LIKE ? " +
                "AND mediaSource <= ?) " +
                "LIMIT ? OFFSET ?";

        // Six slots in SQL order: the MATCH expression, the prefix to exclude, the name_short
        // pattern, maxSource, limit and offset.
        final RoomSQLiteQuery _query = RoomSQLiteQuery.acquire(sql, 6);
        if (query == null) {
            _query.bindNull(1);
        } else {
            _query.bindString(1, query);
        }
        if (query == null) {
            _query.bindNull(2);
        } else {
            _query.bindString(2, query);
        }
        // The query text is bound a third time, so a null query makes all three text conditions
        // NULL and the result is empty.
        if (query == null) {
            _query.bindNull(3);
        } else {
            _query.bindString(3, query);
        }
        _query.bindLong(4, maxSource);
        _query.bindLong(5, limit);
        _query.bindLong(6, offset);

        final CancellationSignal _cancellationSignal = new CancellationSignal();

        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<? extends Media>>() {
            @Override
            public List<? extends Media> call() throws Exception {
                // These are the same fixed positions as in searchByAliasPrefix. Both rely on the
                // identical SELECT list at the head of each SQL string.
                final int _cursorIndexOfSongId_1 = 0;
                final int _cursorIndexOfSingerId = 1;
                final int _cursorIndexOfSingerNameSingerName = 2;
                final int _cursorIndexOfSongNameSongName = 3;
                final int _cursorIndexOfImagePathThumbnail = 4;
                final int _cursorIndexOfAudioPathUrl = 5;
                final int _cursorIndexOfMediaSourceMediaSource_1 = 6;
                final int _cursorIndexOfMediaTypeType_1 = 7;
                final Cursor _cursor = DBUtil.query(database, _query, false);
                try {
                    final List<Media> _result = new ArrayList<Media>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        String _tmpSongId;
                        if (_cursor.isNull(_cursorIndexOfSongId_1)) {
                            _tmpSongId = null;
                        } else {
                            _tmpSongId = _cursor.getString(_cursorIndexOfSongId_1);
                        }
                        final int _tmpSingerId;
                        _tmpSingerId = _cursor.getInt(_cursorIndexOfSingerId);
                        String _tmpSingerName;
                        if (_cursor.isNull(_cursorIndexOfSingerNameSingerName)) {
                            _tmpSingerName = null;
                        } else {
                            _tmpSingerName = _cursor.getString(_cursorIndexOfSingerNameSingerName);
                        }
                        String _tmpSongName;
                        if (_cursor.isNull(_cursorIndexOfSongNameSongName)) {
                            _tmpSongName = null;
                        } else {
                            _tmpSongName = _cursor.getString(_cursorIndexOfSongNameSongName);
                        }
                        String _tmpImagePath;
                        if (_cursor.isNull(_cursorIndexOfImagePathThumbnail)) {
                            _tmpImagePath = null;
                        } else {
                            _tmpImagePath = _cursor.getString(_cursorIndexOfImagePathThumbnail);
                        }
                        String _tmpAudioPath;
                        if (_cursor.isNull(_cursorIndexOfAudioPathUrl)) {
                            _tmpAudioPath = null;
                        } else {
                            _tmpAudioPath = _cursor.getString(_cursorIndexOfAudioPathUrl);
                        }
                        final int _tmpMediaSource;
                        _tmpMediaSource = _cursor.getInt(_cursorIndexOfMediaSourceMediaSource_1);
                        final MediaSource _tmpMediaSource_1 = converter.toMediaSource(_tmpMediaSource);
                        final int _tmpMediaType;
                        _tmpMediaType = _cursor.getInt(_cursorIndexOfMediaTypeType_1);
                        final MediaType _tmpMediaType_1 = converter.toMediaType(_tmpMediaType);
                        final Media _item = new Media(_tmpSongId, _tmpSongName, _tmpSingerId, _tmpSingerName, _tmpImagePath, _tmpAudioPath, _tmpMediaSource_1, _tmpMediaType_1);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // As in the other searches, the cursor is closed first and the pooled query is
                    // released after it.
                    _cursor.close();
                    _query.release();
                }
            }
        }, $completion);
    }

    /**
     * Finds songs through their singer's alias, which must contain singerName. The source filter
     * and paging work as in the other searches.
     */
    @Override
    public Object searchBySingerName(final String singerName, final int maxSource, final int limit,
                                     final int offset, Continuation<? super List<? extends Media>> $completion) {
        // The singer's alias must contain the argument but must not match it as a whole LIKE
        // pattern. For "an", a singer aliased "tuan" passes and one aliased exactly "an" does not.
        // GROUP BY song.song_id keeps one row per song when the joins produce several, for example
        // several song_info rows. SQLite then takes the other columns from one row of each group.
        final String sql = "SELECT song.song_id as songId, singer.singer_id as singerId, singer.name as singerName, " +
                "song.name as songName, song.thumbnail as thumbnail, song.file_path as url, " +
                "IFNULL(song_info.source, 1) as mediaSource, song.type as type " +
                "FROM song INNER JOIN singer ON song.singer_id = singer.singer_id " +
                "LEFT JOIN song_info ON song.song_id = song_info.song_id " +
                "WHERE (NOT singer.name_alias LIKE ?) " +
                "AND singer.name_alias LIKE ('%' || ? || '%') AND mediaSource <= ? " +
                " GROUP BY song.song_id LIMIT ? OFFSET ?";

        // Five slots: the exclusion pattern, the substring wrapped in '%', maxSource, limit and
        // offset.
        final RoomSQLiteQuery _query = RoomSQLiteQuery.acquire(sql, 5);
        if (singerName == null) {
            _query.bindNull(1);
        } else {
            _query.bindString(1, singerName);
        }
        // The second slot gets the same text, and the SQL wraps it in '%' on both sides.
        if (singerName == null) {
            _query.bindNull(2);
        } else {
            _query.bindString(2, singerName);
        }
        _query.bindLong(3, maxSource);
        _query.bindLong(4, limit);
        _query.bindLong(5, offset);

        final CancellationSignal _cancellationSignal = new CancellationSignal();

        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<? extends Media>>() {
            @Override
            public List<? extends Media> call() throws Exception {
                // The row mapping is the same as in the other searches, driven by the shared
                // column order.
                final int _cursorIndexOfSongId_1 = 0;
                final int _cursorIndexOfSingerId = 1;
                final int _cursorIndexOfSingerNameSingerName = 2;
                final int _cursorIndexOfSongNameSongName = 3;
                final int _cursorIndexOfImagePathThumbnail = 4;
                final int _cursorIndexOfAudioPathUrl = 5;
                final int _cursorIndexOfMediaSourceMediaSource_1 = 6;
                final int _cursorIndexOfMediaTypeType_1 = 7;
                final Cursor _cursor = DBUtil.query(database, _query, false);
                try {
                    final List<Media> _result = new ArrayList<Media>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        String _tmpSongId;
                        if (_cursor.isNull(_cursorIndexOfSongId_1)) {
                            _tmpSongId = null;
                        } else {
                            _tmpSongId = _cursor.getString(_cursorIndexOfSongId_1);
                        }
                        final int _tmpSingerId;
                        _tmpSingerId = _cursor.getInt(_cursorIndexOfSingerId);
                        String _tmpSingerName;
                        if (_cursor.isNull(_cursorIndexOfSingerNameSingerName)) {
                            _tmpSingerName = null;
                        } else {
                            _tmpSingerName = _cursor.getString(_cursorIndexOfSingerNameSingerName);
                        }
                        String _tmpSongName;
                        if (_cursor.isNull(_cursorIndexOfSongNameSongName)) {
                            _tmpSongName = null;
                        } else {
                            _tmpSongName = _cursor.getString(_cursorIndexOfSongNameSongName);
                        }
                        String _tmpImagePath;
                        if (_cursor.isNull(_cursorIndexOfImagePathThumbnail)) {
                            _tmpImagePath = null;
                        } else {
                            _tmpImagePath = _cursor.getString(_cursorIndexOfImagePathThumbnail);
                        }
                        String _tmpAudioPath;
                        if (_cursor.isNull(_cursorIndexOfAudioPathUrl)) {
                            _tmpAudioPath = null;
                        } else {
                            _tmpAudioPath = _cursor.getString(_cursorIndexOfAudioPathUrl);
                        }
                        final int _tmpMediaSource;
                        _tmpMediaSource = _cursor.getInt(_cursorIndexOfMediaSourceMediaSource_1);
                        final MediaSource _tmpMediaSource_1 = converter.toMediaSource(_tmpMediaSource);
                        final int _tmpMediaType;
                        _tmpMediaType = _cursor.getInt(_cursorIndexOfMediaTypeType_1);
                        final MediaType _tmpMediaType_1 = converter.toMediaType(_tmpMediaType);
                        final Media _item = new Media(_tmpSongId, _tmpSongName, _tmpSingerId, _tmpSingerName, _tmpImagePath, _tmpAudioPath, _tmpMediaSource_1, _tmpMediaType_1);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _query.release();
                }
            }
        }, $completion);
    }

    /**
     * Finds songs whose singer alias matches a caller-supplied LIKE pattern, one row per song.
     */
    @Override
    public Object searchBySingerAlias(final String singerAlias, final int maxSource, final int limit,
                                      final int offset, Continuation<? super List<? extends Media>> $completion) {
        // The argument is the whole LIKE pattern, so any wildcards must come from the caller.
        // Without them, only aliases equal to it up to ASCII case match. Grouping, the source
        // filter and paging work as in searchBySingerName.
        final String sql = "SELECT song.song_id as songId, singer.singer_id as singerId, singer.name as singerName, " +
                "song.name as songName, song.thumbnail as thumbnail, song.file_path as url, " +
                "IFNULL(song_info.source, 1) as mediaSource, song.type as type " +
                "FROM song INNER JOIN singer ON song.singer_id = singer.singer_id " +
                "LEFT JOIN song_info ON song.song_id = song_info.song_id " +
                "WHERE singer.name_alias LIKE ? AND mediaSource <= ? GROUP BY song.song_id " +
                "LIMIT ? OFFSET ?";

        // Four slots: the alias pattern, maxSource, limit and offset. A null alias binds NULL and
        // matches nothing.
        final RoomSQLiteQuery _query = RoomSQLiteQuery.acquire(sql, 4);
        if (singerAlias == null) {
            _query.bindNull(1);
        } else {
            _query.bindString(1, singerAlias);
        }
        _query.bindLong(2, maxSource);
        _query.bindLong(3, limit);
        _query.bindLong(4, offset);

        final CancellationSignal _cancellationSignal = new CancellationSignal();

        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<? extends Media>>() {
            @Override
            public List<? extends Media> call() throws Exception {
                // This mapping matches the other searches position for position.
                final int _cursorIndexOfSongId_1 = 0;
                final int _cursorIndexOfSingerId = 1;
                final int _cursorIndexOfSingerNameSingerName = 2;
                final int _cursorIndexOfSongNameSongName = 3;
                final int _cursorIndexOfImagePathThumbnail = 4;
                final int _cursorIndexOfAudioPathUrl = 5;
                final int _cursorIndexOfMediaSourceMediaSource_1 = 6;
                final int _cursorIndexOfMediaTypeType_1 = 7;
                final Cursor _cursor = DBUtil.query(database, _query, false);
                try {
                    final List<Media> _result = new ArrayList<Media>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        String _tmpSongId;
                        if (_cursor.isNull(_cursorIndexOfSongId_1)) {
                            _tmpSongId = null;
                        } else {
                            _tmpSongId = _cursor.getString(_cursorIndexOfSongId_1);
                        }
                        final int _tmpSingerId;
                        _tmpSingerId = _cursor.getInt(_cursorIndexOfSingerId);
                        String _tmpSingerName;
                        if (_cursor.isNull(_cursorIndexOfSingerNameSingerName)) {
                            _tmpSingerName = null;
                        } else {
                            _tmpSingerName = _cursor.getString(_cursorIndexOfSingerNameSingerName);
                        }
                        String _tmpSongName;
                        if (_cursor.isNull(_cursorIndexOfSongNameSongName)) {
                            _tmpSongName = null;
                        } else {
                            _tmpSongName = _cursor.getString(_cursorIndexOfSongNameSongName);
                        }
                        String _tmpImagePath;
                        if (_cursor.isNull(_cursorIndexOfImagePathThumbnail)) {
                            _tmpImagePath = null;
                        } else {
                            _tmpImagePath = _cursor.getString(_cursorIndexOfImagePathThumbnail);
                        }
                        String _tmpAudioPath;
                        if (_cursor.isNull(_cursorIndexOfAudioPathUrl)) {
                            _tmpAudioPath = null;
                        } else {
                            _tmpAudioPath = _cursor.getString(_cursorIndexOfAudioPathUrl);
                        }
                        final int _tmpMediaSource;
                        _tmpMediaSource = _cursor.getInt(_cursorIndexOfMediaSourceMediaSource_1);
                        final MediaSource _tmpMediaSource_1 = converter.toMediaSource(_tmpMediaSource);
                        final int _tmpMediaType;
                        _tmpMediaType = _cursor.getInt(_cursorIndexOfMediaTypeType_1);
                        final MediaType _tmpMediaType_1 = converter.toMediaType(_tmpMediaType);
                        final Media _item = new Media(_tmpSongId, _tmpSongName, _tmpSingerId, _tmpSingerName, _tmpImagePath, _tmpAudioPath, _tmpMediaSource_1, _tmpMediaType_1);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _query.release();
                }
            }
        }, $completion);
    }

    /**
     * Finds songs whose name_short matches the argument as a LIKE pattern, shortest match first.
     */
    @Override
    public Object searchByShortName(final String query, final int maxSource, final int limit,
                                    final int offset, Continuation<? super List<? extends Media>> $completion) {
        // Sorting by name_short length, then by alias, puts closer matches first. For pattern
        // "ab%", a song shortened to "ab" comes before one shortened to "abc", and ties are broken
        // alphabetically by alias.
        final String sql = "SELECT song.song_id as songId, singer.singer_id as singerId, singer.name as singerName, " +
                "song.name as songName, song.thumbnail as thumbnail, song.file_path as url, " +
                "IFNULL(song_info.source, 1) as mediaSource, song.type as type " +
                "FROM song INNER JOIN singer ON song.singer_id = singer.singer_id " +
                "LEFT JOIN song_info ON song.song_id = song_info.song_id " +
                "WHERE (song.name_short LIKE ?) " +
                "AND mediaSource <= ? " +
                "ORDER BY length(song.name_short),song.name_alias LIMIT ? OFFSET ?";

        // Four slots: the short-name pattern, maxSource, limit and offset. The caller supplies any
        // wildcards in the pattern.
        final RoomSQLiteQuery _query = RoomSQLiteQuery.acquire(sql, 4);
        if (query == null) {
            _query.bindNull(1);
        } else {
            _query.bindString(1, query);
        }
        _query.bindLong(2, maxSource);
        _query.bindLong(3, limit);
        _query.bindLong(4, offset);

        final CancellationSignal _cancellationSignal = new CancellationSignal();

        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<? extends Media>>() {
            @Override
            public List<? extends Media> call() throws Exception {
                // This is the same fixed-position mapping as the other searches, so a change to
                // the shared SELECT list must be made in all five methods.
                final int _cursorIndexOfSongId_1 = 0;
                final int _cursorIndexOfSingerId = 1;
                final int _cursorIndexOfSingerNameSingerName = 2;
                final int _cursorIndexOfSongNameSongName = 3;
                final int _cursorIndexOfImagePathThumbnail = 4;
                final int _cursorIndexOfAudioPathUrl = 5;
                final int _cursorIndexOfMediaSourceMediaSource_1 = 6;
                final int _cursorIndexOfMediaTypeType_1 = 7;
                final Cursor _cursor = DBUtil.query(database, _query, false);
                try {
                    final List<Media> _result = new ArrayList<Media>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        String _tmpSongId;
                        if (_cursor.isNull(_cursorIndexOfSongId_1)) {
                            _tmpSongId = null;
                        } else {
                            _tmpSongId = _cursor.getString(_cursorIndexOfSongId_1);
                        }
                        final int _tmpSingerId;
                        _tmpSingerId = _cursor.getInt(_cursorIndexOfSingerId);
                        String _tmpSingerName;
                        if (_cursor.isNull(_cursorIndexOfSingerNameSingerName)) {
                            _tmpSingerName = null;
                        } else {
                            _tmpSingerName = _cursor.getString(_cursorIndexOfSingerNameSingerName);
                        }
                        String _tmpSongName;
                        if (_cursor.isNull(_cursorIndexOfSongNameSongName)) {
                            _tmpSongName = null;
                        } else {
                            _tmpSongName = _cursor.getString(_cursorIndexOfSongNameSongName);
                        }
                        String _tmpImagePath;
                        if (_cursor.isNull(_cursorIndexOfImagePathThumbnail)) {
                            _tmpImagePath = null;
                        } else {
                            _tmpImagePath = _cursor.getString(_cursorIndexOfImagePathThumbnail);
                        }
                        String _tmpAudioPath;
                        if (_cursor.isNull(_cursorIndexOfAudioPathUrl)) {
                            _tmpAudioPath = null;
                        } else {
                            _tmpAudioPath = _cursor.getString(_cursorIndexOfAudioPathUrl);
                        }
                        final int _tmpMediaSource;
                        _tmpMediaSource = _cursor.getInt(_cursorIndexOfMediaSourceMediaSource_1);
                        final MediaSource _tmpMediaSource_1 = converter.toMediaSource(_tmpMediaSource);
                        final int _tmpMediaType;
                        _tmpMediaType = _cursor.getInt(_cursorIndexOfMediaTypeType_1);
                        final MediaType _tmpMediaType_1 = converter.toMediaType(_tmpMediaType);
                        final Media _item = new Media(_tmpSongId, _tmpSongName, _tmpSingerId, _tmpSingerName, _tmpImagePath, _tmpAudioPath, _tmpMediaSource_1, _tmpMediaType_1);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _query.release();
                }
            }
        }, $completion);
    }

}
