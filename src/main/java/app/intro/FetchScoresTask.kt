/*
 * Reads every stored song score on the IO dispatcher and passes the resulting list to the
 * callback.
 */
package app.intro

import app.model.SongScore
import icool.room.karaoke.ui.component.setting.SettingViewModel
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

class FetchScoresTask(
    private val onResult: (List<SongScore>) -> Unit,
    private val viewModel: SettingViewModel
) {
    suspend fun run() {
        val scores = withContext(Dispatchers.IO) {
            viewModel.databaseManager.scoreDao.getAllScores()
        }
        // The callback runs on the caller's dispatcher, not forced onto Main.
        onResult(scores)
    }
}
