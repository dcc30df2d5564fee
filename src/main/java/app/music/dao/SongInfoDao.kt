package app.music.dao

import androidx.sqlite.db.SupportSQLiteQuery
import app.model.RecordState

/** The song_info table: where each song is played from. */
interface SongInfoDao {
    suspend fun getFirstString(query: SupportSQLiteQuery): String?
    suspend fun getFirstCreatedTime(): Long?
    suspend fun hasInfoForSong(songId: Int): Boolean?
    suspend fun deleteAll()
    suspend fun updateSongInfo(songInfo: RecordState): Int
    suspend fun upsertSongInfo(songInfo: RecordState)
    suspend fun insertSongInfo(songInfo: RecordState)

    /** The upsert that upsertSongInfo runs in one transaction: update the row, or insert it. */
    object SongInfoUpsert {
        @JvmStatic
        suspend fun upsert(dao: SongInfoDao, songInfo: RecordState) {
            // An update count of zero means no row matched, so the row is inserted instead. Both
            // calls need the caller's transaction, so no other write can come between them.
            if (dao.updateSongInfo(songInfo) == 0) dao.insertSongInfo(songInfo)
        }
    }
}
