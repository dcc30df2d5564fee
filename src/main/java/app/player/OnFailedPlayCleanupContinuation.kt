/*
 * Deletes the playing song's playlist entry through the song repository, returning the repository
 * result or Unit after logging any failure.
 */
package app.player

import logging.ErrorLogger
import kotlinx.coroutines.CoroutineScope

/**
 * Called when the current song failed to play
 */
internal class OnFailedPlayCleanupContinuation(
    private val manager: PlayerManagerImpl
) {
    private suspend fun doWork(): Any? {
        return try {
            // A null playing song throws here and ends in the catch below, like a repository
            // error.
            val playingSong = manager.playerInfo.playingSong!!
            manager.songRepository.deletePlaylistSong(playingSong.playlistId)
        } catch (e: Throwable) {
            ErrorLogger.log(e, "dbManager.deletePlaylistSong")
            Unit
        }
    }

    suspend operator fun invoke(scope: CoroutineScope) = doWork()
}
