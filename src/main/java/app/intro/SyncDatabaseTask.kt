/*
 * Rebuilds the song_info table from all songs: it clears the table, maps each song to a value
 * string, and inserts those strings in multi-row INSERT statements of up to 500 rows. The mapper
 * gets a shared counter and the callback, and the callback finally gets 100 on success or -1 on
 * failure, on the main thread.
 */
package app.intro

import logging.ErrorLogger
import icool.room.karaoke.ui.component.setting.SettingViewModel
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers
import kotlin.jvm.internal.Ref

class SyncDatabaseTask(
    private val viewModel: SettingViewModel,
    private val onResult: (Int) -> Unit
) {
    suspend fun run() {
        // ---- Get all songs ----
        val songs = viewModel.databaseManager.songDao.getAllSongs()

        // ---- Clear song_info table ----
        viewModel.databaseManager.songInfoDao.deleteAll()

        ErrorLogger.e("syncDatabase() updateSongInfo is starting!!!")

        // Mutable int holder handed to the mapper.
        val count = Ref.IntRef()
        val values = songs
            .map(TrendingValuesMapper(count, onResult, songs))

        // ---- Insert song_info in batches ----
        val batchSize = 500
        // This is ceiling division: 1,200 values give two full batches plus one partial batch, so
        // 3.
        val batches = if (values.size % batchSize == 0) values.size / batchSize else values.size / batchSize + 1

        // With no songs there are zero batches, so the loop never runs, isSuccess stays false and
        // -1 is reported.
        var isSuccess = false
        // A failed batch does not stop the loop, so later batches are still attempted.
        for (i in 0 until batches) {
            val startIndex = i * batchSize
            var endIndex = startIndex + batchSize
            // This clips the last batch: with 1,200 values, batch 2 covers indexes 1,000 up to
            // 1,200.
            if (endIndex > values.size) {
                endIndex = values.size
            }

            val valuesString = values.subList(startIndex, endIndex).joinToString(",")
            val sql =
                "INSERT INTO song_info(song_id, source, created_by, created_time, updated_by, updated_time) VALUES $valuesString;"
            // One failed batch fails the whole sync.
            isSuccess = viewModel.databaseManager.updateSongInfo(sql) && (i == 0 || isSuccess)
        }

        ErrorLogger.e("syncDatabase() updateSongInfo isSuccess: $isSuccess")

        // 100 reports success, -1 failure
        withContext(Dispatchers.Main) {
            onResult(if (isSuccess) 100 else -1)
        }
    }
}
