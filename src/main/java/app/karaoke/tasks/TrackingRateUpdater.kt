package app.karaoke.tasks

import android.util.Log
import icool.room.karaoke.di.tracking.TrackingRate
import icool.room.karaoke.ui.component.karaoke.KaraokeViewModel
import logging.ErrorLogger
import app.tracking.TrackingManager
import app.tracking.record

/**
 * Uploads a tracking rate; if the upload fails, records it with the tracking manager.
 */
class TrackingRateUpdater(
    private val viewModel: KaraokeViewModel,
    private val trackingRate: TrackingRate
) {

    suspend fun update() {
        val isSuccess = viewModel.ratingProvider.feedback(trackingRate)
        
        // Logged whether or not the upload succeeded.
        ErrorLogger.e("onUpdateRating() $trackingRate $isSuccess")
        
        if (!isSuccess) {
            // The upload failed, so hand the rate to the tracking manager's recorder
            val trackingManager = TrackingManager.getInstance()
            try {
                // When the rate box is not initialized, the failed rate is dropped without being
                // recorded.
                if (trackingManager.rateBox.isInitialized()) {
                    val recorder = trackingManager.rateBox.value
                    recorder.record(trackingRate)
                }
            } catch (e: Throwable) {
                Log.e("TrackingManager", "recordTrackingRate() ${e.message}", e)
            }
        }
    }
}
