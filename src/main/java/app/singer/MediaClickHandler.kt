/*
 * Turns a tap on a song item into a search for that item's singer. It takes both view models from
 * the fragment and runs a SearchBySingerCoroutine on the main dispatcher.
 */
package app.singer

import androidx.lifecycle.viewModelScope
import icool.room.karaoke.models.Media
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Click listener for Media in list song of selected singer
 */
class MediaClickHandler(private val fragment: SingerFragment) : (Media) -> Unit {
    override fun invoke(media: Media) {
        val viewModel = fragment.singerViewModel
        val karaokeViewModel = fragment.karaokeViewModel
        val scope = viewModel.viewModelScope
        // viewModelScope is cancelled when the singer view model is cleared, not when the
        // fragment's view is destroyed, so the search can outlive the view.
        scope.launch(context = Dispatchers.Main) {
            SearchBySingerCoroutine(
                karaokeViewModel,
                viewModel,
                media
            ).run()
        }
    }
}
