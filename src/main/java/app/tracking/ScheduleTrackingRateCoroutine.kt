/*
 * Sends the first pending rating through RatingProvider.feedback and, on success, marks it sent in
 * the manager's rateBox by its idNumber. Each call handles one rating.
 */
package app.tracking

import app.karaoke.server.RatingProvider
import logging.ErrorLogger
import icool.room.karaoke.di.tracking.TrackingRate

suspend fun scheduleTrackingRate(
    rates: List<TrackingRate>,
    manager: TrackingManager,
    trendingDao: RatingProvider
) {
    try {
        if (rates.isEmpty()) {
            ErrorLogger.info("scheduleTrackingRate() cancel!!!")
            // An empty list or any thrown error cancels the tracking job.
            manager.cancelTrackingJob()
            return
        }

        val rate = rates.first()
        val result = trendingDao.feedback(rate)
        // A false result leaves the rating unsent, so a later call sends it again.
        if (result) {
            manager.rateBox.value.markSentById(rate.idNumber)
        }
        ErrorLogger.info("scheduleTrackingRate() $result")
    } catch (e: Throwable) {
        val msg = "scheduleTrackingRate() $e"
        ErrorLogger.error(e, msg)
        manager.cancelTrackingJob()
    }
}
