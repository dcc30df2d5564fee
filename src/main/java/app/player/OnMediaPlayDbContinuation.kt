/*
 * Sets the playing song's playlist priority to 0; failures, including a null playing song,
 * propagate to the caller.
 */
package app.player

import kotlinx.coroutines.CoroutineScope

internal class OnMediaPlayDbContinuation(
    private val manager: PlayerManagerImpl
) {

    private suspend fun doWork(): Any? {
        val playingSong = manager.playerInfo.playingSong!!
        return manager.songRepository.updatePriority(playingSong.playlistId, 0)
    }

    suspend operator fun invoke(scope: CoroutineScope) = doWork()
}
