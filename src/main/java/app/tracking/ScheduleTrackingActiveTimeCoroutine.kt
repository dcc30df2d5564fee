/*
 * Pushes the first active-time record in the list to the CMS and, on success, marks that record
 * sent in the manager's activeTimeBox. Each call handles one record, so clearing the list takes
 * repeated calls.
 */
package app.tracking

import app.karaoke.server.CMSProvider
import logging.ErrorLogger
import icool.room.karaoke.di.tracking.TrackingActiveTime

suspend fun scheduleTrackingActiveTime(
    activeTimes: List<TrackingActiveTime>,
    manager: TrackingManager,
    cmsProvider: CMSProvider
) {
    try {
        if (activeTimes.isEmpty()) {
            ErrorLogger.info("scheduleTrackingActiveTime() cancel!!!")
            // An empty list or any thrown error stops the sync-time job.
            manager.cancelSyncTimeJob()
            return
        }

        val activeTime = activeTimes.first()
        val result = cmsProvider.pushTrackingActiveTime(activeTime)
        // A false result leaves the record unsent, so a later call retries it.
        if (result) {
            manager.activeTimeBox.value.markSentById(activeTime.id)
        }
        ErrorLogger.info("scheduleTrackingActiveTime() $result")
    } catch (e: Throwable) {
        val msg = "scheduleTrackingActiveTime() $e"
        ErrorLogger.error(e, msg)
        manager.cancelSyncTimeJob()
    }
}
