/*
 * Calls updatePriority with a null second argument for the event's playlistId, logs any failure,
 * then marks the manager ready.
 */
package app.player

import events.MediaEvent
import events.PriorityEvent
import logging.ErrorLogger

/**
 * Obsługa zdarzenia RxBusEvent.PlayerPriorityEvent: zmień priorytet piosenki.
 */
class PlayerPriorityEventHandler(
    private val manager: PlayerManagerImpl, private val event: MediaEvent,
) {
    suspend fun handle() {
        try {
            this.manager.songRepository
                .updatePriority((this.event as PriorityEvent).playlistId, null)
        } catch (t: Throwable) {
            ErrorLogger.log(t, "RxBusEvent.PlayerPriorityEvent $event")
        }
        // Outside the try, so it runs even after a failed cast or update.
        this.manager.isReady.set(true)
    }
}
