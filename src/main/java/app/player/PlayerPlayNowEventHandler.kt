/*
 * Acts only while a song is playing: it calls updatePriority with null for the event's playlistId
 * and posts PlayerNextEvent, logging failures, and marks the manager ready on every path.
 */
package app.player

import events.EventBus
import events.MediaEvent
import events.PlayerNextEvent
import events.PlayNowEvent
import icool.room.karaoke.player.models.PlayerStatus
import logging.ErrorLogger

/**
 * Obsługa zdarzenia RxBusEvent.PlayerPlayNowEvent: puść utwór teraz
 */
class PlayerPlayNowEventHandler(
    private val manager: PlayerManagerImpl, val event: MediaEvent,
) {
    suspend fun handle() {
        // Any other status skips the update but still restores readiness before returning.
        if (this.manager.playerInfo.status !== PlayerStatus.PLAYING_SONG) {
            this.manager.isReady.set(true)
            return
        }

        try {
            this.manager.songRepository.updatePriority((event as PlayNowEvent).playlistId, null)
            EventBus.post(PlayerNextEvent())
        } catch (t: Throwable) {
            ErrorLogger.log(t, "RxBusEvent.PlayerPlayNowEvent")
        }

        this.manager.isReady.set(true)
    }
}
