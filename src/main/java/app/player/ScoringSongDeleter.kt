/*
 * Removes the playing song's playlist entry during scoring, logging errors and returning Unit on
 * failure.
 */
package app.player

import logging.logError

internal class ScoringSongDeleter(private val manager: PlayerManagerImpl) {

    suspend fun deletePlaylistSong(): Any? {
        return try {
            // A null playingSong throws at !! and is handled by the catch.
            manager.songRepository.deletePlaylistSong(manager.playerInfo.playingSong!!.playlistId)
        } catch (e: Throwable) {
            e.logError("dbManager.deletePlaylistSong")
            Unit
        }
    }
}
