/*
 * Asks the database manager for up to 50 suggestions matching the query.
 */
package app.karaoke.tasks

import icool.room.karaoke.ui.component.karaoke.KaraokeViewModel

class SearchSuggestionsFetcher(private val viewModel: KaraokeViewModel, private val query: String) {

    suspend fun fetch(): List<String> {
        val data = viewModel.databaseManager.getSuggestions(query, limit = 50)
        return data
    }
}
