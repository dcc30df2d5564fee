package app.karaoke.tasks

import icool.room.karaoke.ui.component.karaoke.KaraokeViewModel

/**
 * Fetches the pending rating argument and saves it to shared preferences.
 */
class RatingArgumentSyncer(private val viewModel: KaraokeViewModel) {

    /**
     * A null result leaves the stored argument as it was instead of clearing it.
     */
    suspend fun sync() {
        val argument = viewModel.ratingProvider.getInfo()
        if (argument != null) {
            viewModel.localPreferences.saveRatingArgument(argument)
        }
    }
}
