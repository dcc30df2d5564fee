/*
 * Builds a five-star tracking rate for a played media item from a rating argument, then passes it
 * to a callback. submit prefers the copy in local preferences and refreshes it in the background
 * on the caller's scope. Otherwise it fetches on the IO dispatcher and saves any result. The rate
 * is stored on the view model before onTracked receives it with the chosen question.
 */
package app.karaoke.tasks

import icool.room.karaoke.di.tracking.TrackingRate
import icool.room.karaoke.models.MediaSource
import icool.room.karaoke.models.QuestionRate
import icool.room.karaoke.models.RatingArgument
import icool.room.karaoke.player.models.PlaylistMedia
import icool.room.karaoke.ui.component.karaoke.KaraokeViewModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Background coroutine work after rating.
 */
class RatingSubmitCoroutine(
    private val viewModel: KaraokeViewModel,
    private val media: PlaylistMedia,
    private val onTracked: (TrackingRate, QuestionRate) -> Unit
) {

    suspend fun submit(scope: CoroutineScope) {
        var lastRatingArgument: RatingArgument? = null
        
        // Read the rating argument saved in shared preferences
        val jsonRatingArgument = runCatching {
            // A read that throws is treated the same as nothing being stored, so the code falls
            // through to a fresh fetch.
            viewModel.localPreferences.getRatingArgument()
        }.getOrNull()
        
        if(jsonRatingArgument != null) {
            // Refresh the saved rating argument in the background
            scope.launch { 
                val task = RatingArgumentSyncer(viewModel)
                task.sync()
            }
            lastRatingArgument = jsonRatingArgument
        } else {
            val task = PendingRatingFetcher(viewModel)
            lastRatingArgument = withContext(Dispatchers.IO) { task.fetch() }
            
            if(lastRatingArgument != null) {
                viewModel.localPreferences.saveRatingArgument(lastRatingArgument)
            }
        }
        

        // Nothing is tracked when no argument was obtained or when it has no devices.
        lastRatingArgument?.devices?.run {
            // Takes the first question whose deleteFlag is false; if there is none, nothing is
            // tracked.
            val question = lastRatingArgument.questions.find { question -> !question.deleteFlag }
            question?.run {
                val deviceId = lastRatingArgument.devices!!.deviceId
                val ratingTime = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(Calendar.getInstance().time)
                viewModel.trackingRate = TrackingRate(
                    idNumber = 0L,
                    id = media.playlistId,
                    deviceId = deviceId,
                    categoryId = categoryId,
                    questionId = questionId,
                    date = ratingTime,
                    stars = 5,
                    songId = media.songId,
                    songName = media.songName,
                    isYoutube = media.mediaSource.let { it== MediaSource.YOUTUBE || it == MediaSource.YOUTUBE_CLOUD }
                )
                onTracked(viewModel.trackingRate!!, question)
            }
        }
    }


}
