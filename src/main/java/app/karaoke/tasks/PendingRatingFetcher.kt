/*
 * Reads the pending rating argument from the view model's rating provider and returns it, possibly
 * null.
 */
package app.karaoke.tasks

import icool.room.karaoke.models.RatingArgument
import icool.room.karaoke.ui.component.karaoke.KaraokeViewModel

class PendingRatingFetcher(private val viewModel: KaraokeViewModel) {

    suspend fun fetch(): RatingArgument? {
        val data = viewModel.ratingProvider.getInfo()
        return data
    }
}
