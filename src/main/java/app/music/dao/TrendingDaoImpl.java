/*
 * Room DAO for the trending_youtube table and the trending song list. Writes to trending_youtube
 * run inside explicit or suspending transactions, so a failed batch leaves no partial rows. Reads
 * acquire a query, run it off the caller through CoroutinesRoom with a cancellation signal, and
 * map cursor rows into VideoItem or Media objects. replaceAllYoutube hands its work to
 * SongListTransaction, which gets this DAO to call back into.
 */
package app.music.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.model.VideoItem;
import androidx.room.CoroutinesRoom;

import converter.MediaConverter;

import icool.room.karaoke.models.Media;
import icool.room.karaoke.models.MediaSource;
import icool.room.karaoke.models.MediaType;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room data access for the trending_youtube table and the trending song list; queries run through
 * CoroutinesRoom so callers suspend instead of blocking.
 */
public final class TrendingDaoImpl implements SongListTransactions {
  /**
   * Database shared by every query, transaction and statement helper below.
   */
  public final RoomDatabase __db;

  public final TrendingYoutubeInsert __insertionAdapterOfVideoItem;

  /**
   * Reusable DELETE statement; each delete acquires it and releases it again in a finally block.
   */
  public final TrendingYoutubeDelete __preparedStmtOfDeleteAllYoutube;

  /**
   * Turns the integer source and type columns of loadTrendingMedia into MediaSource and MediaType
   * values.
   */
  public final MediaConverter converter = new MediaConverter();

  public TrendingDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfVideoItem = new TrendingYoutubeInsert(__db);
    this.__preparedStmtOfDeleteAllYoutube = new TrendingYoutubeDelete(__db);
  }

  @Override
  public Object insertAllYoutube(final List<VideoItem> videos,
      Continuation<? super Unit> continuation) {
    // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls back the
    // whole list. Because the insert uses OR ABORT, one conflicting row undoes every row of the
    // call.
    return CoroutinesRoom.execute(__db, true, (Callable<Unit>) () -> {
      __db.beginTransaction();
      try {
        __insertionAdapterOfVideoItem.insert(videos);
        __db.setTransactionSuccessful();
        return Unit.INSTANCE;
      } finally {
        __db.endTransaction();
      }
    }, continuation);
  }

  @Override
  public Object replaceAllYoutube(final List<VideoItem> videos,
      Continuation<? super Unit> continuation) {
    // SongListTransaction(this, videos) runs as one suspending transaction, so whatever DAO calls
    // it makes commit or roll back together.
    return RoomDatabaseKt.withTransaction(__db, new SongListTransaction(this, videos), continuation);
  }

  public Object deleteAllYoutube(Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, (Callable<Unit>) () -> {
      // The statement is acquired before the transaction begins and released after it ends, in the
      // finally block, so it goes back to the pool even when the delete fails.
      final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllYoutube.acquire();
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return Unit.INSTANCE;
      } finally {
        __db.endTransaction();
        __preparedStmtOfDeleteAllYoutube.release(_stmt);
      }
    }, continuation);
  }

  @Override
  public Object loadTrendingYoutube(Continuation<? super List<VideoItem>> continuation) {
    final String _sql = "SELECT * FROM trending_youtube";
    // The query takes zero arguments. The cancellation signal lets a cancelled coroutine abort the
    // running query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<VideoItem>>() {
      @Override
      public List<VideoItem> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // Indices are looked up by column name once before the loop, because SELECT * gives no
          // fixed order; a missing column throws here.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfVideoName = CursorUtil.getColumnIndexOrThrow(_cursor, "video_name");
          final int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "video_id");
          final int _cursorIndexOfSongCount = CursorUtil.getColumnIndexOrThrow(_cursor, "song_count");
          final int _cursorIndexOfCreatedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "created_by");
          final int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "created_time");
          final int _cursorIndexOfUpdatedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_by");
          final int _cursorIndexOfUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_time");
          // The list is sized from the row count to avoid regrowth while reading.
          final List<VideoItem> _result = new ArrayList<VideoItem>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final VideoItem _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpVideoName;
            if (_cursor.isNull(_cursorIndexOfVideoName)) {
              _tmpVideoName = null;
            } else {
              _tmpVideoName = _cursor.getString(_cursorIndexOfVideoName);
            }
            final String _tmpVideoId;
            if (_cursor.isNull(_cursorIndexOfVideoId)) {
              _tmpVideoId = null;
            } else {
              _tmpVideoId = _cursor.getString(_cursorIndexOfVideoId);
            }
            final int _tmpSongCount;
            _tmpSongCount = _cursor.getInt(_cursorIndexOfSongCount);
            final String _tmpCreatedBy;
            if (_cursor.isNull(_cursorIndexOfCreatedBy)) {
              _tmpCreatedBy = null;
            } else {
              _tmpCreatedBy = _cursor.getString(_cursorIndexOfCreatedBy);
            }
            // Long rather than long, so a NULL created_time stays null instead of becoming 0; the
            // same holds for updated_time.
            final Long _tmpCreatedTime;
            if (_cursor.isNull(_cursorIndexOfCreatedTime)) {
              _tmpCreatedTime = null;
            } else {
              _tmpCreatedTime = _cursor.getLong(_cursorIndexOfCreatedTime);
            }
            final String _tmpUpdatedBy;
            if (_cursor.isNull(_cursorIndexOfUpdatedBy)) {
              _tmpUpdatedBy = null;
            } else {
              _tmpUpdatedBy = _cursor.getString(_cursorIndexOfUpdatedBy);
            }
            final Long _tmpUpdatedTime;
            if (_cursor.isNull(_cursorIndexOfUpdatedTime)) {
              _tmpUpdatedTime = null;
            } else {
              _tmpUpdatedTime = _cursor.getLong(_cursorIndexOfUpdatedTime);
            }
            _item = new VideoItem(_tmpId,_tmpVideoName,_tmpVideoId,_tmpSongCount,_tmpCreatedBy,_tmpCreatedTime,_tmpUpdatedBy,_tmpUpdatedTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Runs on success and on exception alike, closing the cursor and releasing the acquired
          // query.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object loadTrendingMedia(final int mediaSource, final int mediaType,
      Continuation<? super List<? extends Media>> continuation) {
    // The two placeholders are IFNULL fallbacks. The first stands in for source when a song has no
    // song_info row (LEFT JOIN) or a null source, and the second for a null song.type. The inner
    // joins drop trending rows with no matching song or singer, and rows come back in item_order.
    final String _sql = "SELECT song.song_id as songId, singer.singer_id as singerId, singer.name as singerName, song.name as songName, song.thumbnail as thumbnail, song.file_path as url, IFNULL(song_info.source, ?) as mediaSource, IFNULL(song.type, ?) as type FROM trending INNER JOIN song ON song.song_id = trending.target_id INNER JOIN singer ON song.singer_id = singer.singer_id LEFT JOIN song_info ON song.song_id = song_info.song_id ORDER BY trending.item_order;";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Placeholder indices start at 1 and follow their order in the SQL, so mediaSource must be
    // bound first and mediaType second.
    _statement.bindLong(_argIndex, mediaSource);
    _argIndex = 2;
    _statement.bindLong(_argIndex, mediaType);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<? extends Media>>() {
      @Override
      public List<? extends Media> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final List<Media> _result = new ArrayList<Media>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Media _item;
            final String _tmpMediaId;
            // Columns are read by position, 0 through 7, in the order of the select list: songId,
            // singerId, singerName, songName, thumbnail, url, mediaSource, type. Reordering the
            // SELECT without changing these indices silently swaps fields.
            if (_cursor.isNull(0)) {
              _tmpMediaId = null;
            } else {
              _tmpMediaId = _cursor.getString(0);
            }
            final int _tmpArtistId;
            _tmpArtistId = _cursor.getInt(1);
            final String _tmpArtistName;
            if (_cursor.isNull(2)) {
              _tmpArtistName = null;
            } else {
              _tmpArtistName = _cursor.getString(2);
            }
            final String _tmpMediaName;
            if (_cursor.isNull(3)) {
              _tmpMediaName = null;
            } else {
              _tmpMediaName = _cursor.getString(3);
            }
            final String _tmpMediaThumb;
            if (_cursor.isNull(4)) {
              _tmpMediaThumb = null;
            } else {
              _tmpMediaThumb = _cursor.getString(4);
            }
            final String _tmpMediaUrl;
            if (_cursor.isNull(5)) {
              _tmpMediaUrl = null;
            } else {
              _tmpMediaUrl = _cursor.getString(5);
            }
            final int _tmp;
            // The IFNULL with a bound integer keeps this column non-null, so reading it as a plain
            // int is enough.
            _tmp = _cursor.getInt(6);
            final MediaSource _tmpMediaSource;
            _tmpMediaSource = converter.toMediaSource(_tmp);
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(7);
            final MediaType _tmpMediaType;
            _tmpMediaType = converter.toMediaType(_tmp_1);
            // The Media constructor takes the name before the artist id, unlike the column order.
            _item = new Media(_tmpMediaId,_tmpMediaName,_tmpArtistId,_tmpArtistName,_tmpMediaThumb,_tmpMediaUrl,_tmpMediaSource,_tmpMediaType);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }
}
