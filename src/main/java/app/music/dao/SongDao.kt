package app.music.dao

import androidx.sqlite.db.SupportSQLiteQuery
import app.model.Song
import icool.room.karaoke.models.Media

/** The song table and the media view: raw statements and the song searches. */
interface SongDao {
    /**
     * The search methods take the same maxSource, limit and offset arguments, so every search can
     * be paged in the same way.
     */
    suspend fun getFirstString(query: SupportSQLiteQuery): String?
    suspend fun getAllFirstColumn(query: SupportSQLiteQuery): List<String>
    suspend fun getAllSongs(): List<Song>
    suspend fun searchByAliasPrefix(query: String, maxSource: Int, limit: Int, offset: Int): List<Media>
    suspend fun searchByFullText(query: String, maxSource: Int, limit: Int, offset: Int): List<Media>
    suspend fun searchBySingerName(singerName: String, maxSource: Int, limit: Int, offset: Int): List<Media>
    suspend fun searchBySingerAlias(singerAlias: String, maxSource: Int, limit: Int, offset: Int): List<Media>
    suspend fun searchByShortName(query: String, maxSource: Int, limit: Int, offset: Int): List<Media>
}
