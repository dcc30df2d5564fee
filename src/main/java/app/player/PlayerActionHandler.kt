package app.player

import logging.logError
import app.player.event.PlayerEvent
import events.PlayerSkippedEvent
import icool.room.karaoke.player.models.PlayerStatus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class PlayerActionHandler(
    private val manager: PlayerManagerImpl,
    private val action: PlayerEvent
) {

    suspend fun handle() {
        // Assumes a skipped event; tracking is recorded before any status check, so it happens in
        // every state.
        manager.recordTracking(((action as PlayerSkippedEvent).position))

        if (manager.playerInfo.status == PlayerStatus.PLAYING_SONG && manager.playerInfo.playingSong != null) {

            // The database delete runs on the IO dispatcher, and its failure is logged rather than
            // stopping playback.
            withContext(Dispatchers.IO) {
                try {
                    manager.songRepository.deletePlaylistSong(manager.playerInfo.playingSong!!.playlistId)
                } catch (e: Throwable) {
                    e.logError("dbManager.deletePlaylistSong")
                }
            }
        }
        // Runs in every case, including after a failed database call.
        manager.continuePlaying(false)
    }
}
