/*
 * Handles song completion: while a song is playing, it records the completion position and scores
 * the song; in any other status, playback continues.
 */
package app.player

import app.player.event.PlayerEvent
import events.PlayerCompletedEvent
import icool.room.karaoke.player.models.PlayerStatus

internal class PlayingStatusHandler(
    private val manager: PlayerManagerImpl,
    private val action: PlayerEvent
) {

    suspend fun handle() {
        if (manager.playerInfo.status == PlayerStatus.PLAYING_SONG) {
            // The cast throws unless the event is a PlayerCompletedEvent.
            val positionEvent = action as PlayerCompletedEvent
            manager.recordTracking(positionEvent.position)
            manager.scoreSong()
        } else {
            manager.continuePlaying(false)
        }
    }
}
