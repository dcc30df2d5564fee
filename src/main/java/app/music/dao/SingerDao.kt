package app.music.dao

import app.model.ArtistInfo

/** The singer table's paged searches. */
interface SingerDao {
    suspend fun searchSingersByPrefix(prefix: String, limit: Int, offset: Int): List<ArtistInfo>
    suspend fun searchSingersByContaining(text: String, limit: Int, offset: Int): List<ArtistInfo>
    suspend fun getSingersStartingWithA(limit: Int, offset: Int): List<ArtistInfo>
}
