/*
 * Clears the search suggestions by setting the view model's list to empty.
 */
package app.karaoke.tasks

import icool.room.karaoke.ui.component.karaoke.KaraokeViewModel

class SearchResultsClearCoroutine(private val viewModel: KaraokeViewModel) {
    fun run() {
        viewModel.suggestions.value = emptyList()
    }
}
