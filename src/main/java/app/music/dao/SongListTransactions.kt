package app.music.dao

import app.model.VideoItem
import icool.room.karaoke.models.Media

/** The trending tables: the trending YouTube list and the trending songs. */
interface SongListTransactions {
    suspend fun insertAllYoutube(videos: List<VideoItem>)
    suspend fun replaceAllYoutube(videos: List<VideoItem>)
    suspend fun deleteAllYoutube()
    suspend fun loadTrendingYoutube(): List<VideoItem>
    suspend fun loadTrendingMedia(mediaSource: Int, mediaType: Int): List<Media>

    /** The replacement that replaceAllYoutube runs in one transaction. */
    object SongListUpsert {
        @JvmStatic
        suspend fun upsert(dao: SongListTransactions, videos: List<VideoItem>) {
            // The delete runs first so only the new videos remain. Outside a transaction, a
            // failing insert would leave the list empty.
            dao.deleteAllYoutube()
            dao.insertAllYoutube(videos)
        }
    }
}
