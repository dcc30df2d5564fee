package app.player

import app.util.logError

internal class ScoringSongDeleter(private val manager: PlayerManagerImpl) {

    suspend fun deletePlaylistSong(): Any? {
        return try {
            // A missing playing song throws here; the catch logs it and returns Unit instead of a
            // count.
            manager.songRepositoryV2.countSongsInPlaylist(manager.playerInfo.playingSong!!.playlistId)
        } catch (e: Throwable) {
            e.logError("dbManager.deletePlaylistSong")
            Unit
        }
    }
}
