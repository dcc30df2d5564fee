/*
 * Deletes the current song's playlist entry, logging any failure and returning Unit instead of
 * throwing.
 */
package app.player

import logging.logError

internal class PlayingSongDeleter(private val manager: PlayerManagerImpl) {
    suspend fun deletePlaylistSong(): Any? {
        return try {
            // A null playingSong fails at !! and is caught below too.
            manager.songRepository.deletePlaylistSong(manager.playerInfo.playingSong!!.playlistId)
        } catch (e: Throwable) {
            e.logError("dbManager.deletePlaylistSong")
            Unit
        }
    }
}
