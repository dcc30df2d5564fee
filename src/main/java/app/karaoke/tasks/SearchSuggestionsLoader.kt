/*
 * Loads suggestions for the query on the IO dispatcher, then publishes the list to the view
 * model's suggestions value on the caller's context.
 */
package app.karaoke.tasks

import icool.room.karaoke.ui.component.karaoke.KaraokeViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SearchSuggestionsLoader(private val viewModel: KaraokeViewModel, private val query: String) {

    suspend fun load() {
        val task = SearchSuggestionsFetcher(viewModel, query)
        val result = withContext(Dispatchers.IO) { task.fetch() }
        viewModel.suggestions.value = result
    }
}
