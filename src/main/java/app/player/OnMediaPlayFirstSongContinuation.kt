/*
 * Plays the first media of the playing song; an empty media list makes first() throw
 * NoSuchElementException.
 */
package app.player

import kotlinx.coroutines.CoroutineScope

internal class OnMediaPlayFirstSongContinuation(
    private val manager: PlayerManagerImpl
) {
    private suspend fun doWork() {
        val playingSong = manager.playerInfo.playingSong!!
        manager.onSongPlay(playingSong.medias.first())
    }

    suspend operator fun invoke(scope: CoroutineScope) = doWork()
}
