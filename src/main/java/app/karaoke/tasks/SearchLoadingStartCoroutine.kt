/*
 * Raises the view model's search loading flag by setting it to true.
 */
package app.karaoke.tasks

import icool.room.karaoke.ui.component.karaoke.KaraokeViewModel

class SearchLoadingStartCoroutine(private val viewModel: KaraokeViewModel) {
    suspend fun run() {
        viewModel.searchLoadingState.value = true
    }
}
