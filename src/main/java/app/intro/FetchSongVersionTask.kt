/*
 * Asks the local server for its song version, logs it, then on the main thread stores and reports
 * that version, or -1 when the room's version is already equal or higher.
 */
package app.intro

import app.session.RoomState
import logging.ErrorLogger
import icool.room.karaoke.ui.component.setting.SettingViewModel
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

class FetchSongVersionTask(
    private val viewModel: SettingViewModel,
    private val onResult: (Int) -> Unit
) {
    suspend fun run() {
        val tcpVersion = viewModel.localServerProvider.getSongVersion()

        ErrorLogger.e("fetchSongVersion() ${tcpVersion}")

        withContext(Dispatchers.Main) {
            // Example: room 12 with server 15 gives 15, while room 15 with server 15 gives -1.
            val roomVersion = RoomState.roomInfo.songVersion.toInt()
            // -1 means the room already has this version or a newer one
            viewModel.newSongVersion = if (roomVersion >= tcpVersion) -1 else tcpVersion
            onResult(viewModel.newSongVersion)
        }
    }
}
