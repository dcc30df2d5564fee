/*
 * Handles a player error: while a song is playing, it records tracking with -1, logs the song and
 * the error to analytics, then prepares a song again; in any other state, playback simply
 * continues.
 */
package app.player

import app.mobileweb.Analytics
import events.PlayerErrorEvent
import app.player.event.PlayerEvent
import icool.room.karaoke.player.models.PlayerStatus

internal class PlayErrorReporter(
    private val manager: PlayerManagerImpl,
    private val action: PlayerEvent
) {

    suspend fun reportError() {
        if (manager.playerInfo.status == PlayerStatus.PLAYING_SONG && manager.playerInfo.playingSong != null) {
            manager.recordTracking((-1))

            // The cast throws unless the event is a PlayerErrorEvent.
            val error = action as PlayerErrorEvent
            manager.playerInfo.playingSong?.let {
                Analytics.logEvent(
                    "event_error_play_song",
                    mapOf(
                        "songId" to it.songId,
                        "songName" to it.songName,
                        "mediaSource" to it.mediaSource.name,
                        "error" to error.error
                    )
                )
            }

            manager.prepareSong()
        } else {
            manager.continuePlaying(false)
        }
    }
}
