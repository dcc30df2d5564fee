package app.intro

import icool.room.karaoke.ui.component.setting.SettingViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Deletes all stored scores on the IO dispatcher, then reports completion.
suspend fun deleteScores(
    onComplete: () -> Unit,
    viewModel: SettingViewModel,
) {
    withContext(Dispatchers.IO) {
        viewModel.databaseManager.scoreDao.deleteAllScores()
    }
    // Runs back on the caller's dispatcher, and only after the delete has finished.
    onComplete()
}
