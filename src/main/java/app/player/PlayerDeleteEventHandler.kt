/*
 * Removes the event's playlist song from the repository and logs any failure, then marks the
 * manager ready.
 */
package app.player

import events.MediaEvent
import events.DeleteEvent
import logging.ErrorLogger

/**
 * Obsługa zdarzenia RxBusEvent.PlayerDeleteEvent: usuń piosenkę z playlisty.
 */
class PlayerDeleteEventHandler(
    private val manager: PlayerManagerImpl, private val event: MediaEvent,
) {
    suspend fun handle() {
        try {
            this.manager.songRepository.deletePlaylistSong((this.event as DeleteEvent).playlistId)
        } catch (t: Throwable) {
            ErrorLogger.log(t, "RxBusEvent.PlayerDeleteEvent $event")
        }

        // Sits after the catch, so readiness returns even when the cast or the delete fails.
        this.manager.isReady.set(true)
    }
}
