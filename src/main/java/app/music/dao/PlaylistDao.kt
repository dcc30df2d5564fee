package app.music.dao

import androidx.lifecycle.LiveData
import app.model.PlaylistSong

/** The playlist_song table: the room's queue. */
interface PlaylistDao {
    /**
     * In play order: song_order first, then the time added.
     */
    suspend fun getPlaylistSongs(): List<PlaylistSong>
    /** The queue as getPlaylistSongs reads it, again on each change. */
    fun getPlaylistSongsLive(): LiveData<List<PlaylistSong>>
    /**
     * Every queue row by the time it was added, with song_order ignored.
     */
    suspend fun getAllPlaylists(): List<PlaylistSong>
    /** Removes the song from the queue; the number of rows removed. */
    suspend fun deleteSong(playlistId: String): Int
    suspend fun insert(item: PlaylistSong)
    /**
     * Sets the song's song_order. Returns the number of rows changed, which is 0 for an unknown
     * id.
     */
    suspend fun updatePriority(playlistId: String, priority: Int): Int
}
