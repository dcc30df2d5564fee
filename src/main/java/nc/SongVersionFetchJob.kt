/*
 * Asks the local server provider for the latest song version and logs it. On the main thread it
 * passes the callback that version, or -1.
 */
package nc

import logging.ErrorLogger
import icool.room.karaoke.ui.component.home.HomeViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.session.RoomState

class SongVersionFetchJob(
    private val model: HomeViewModel,
    private val onResult: (Int) -> Unit,
) {
    suspend operator fun invoke() {
        val version = model.localServerProvider.getSongVersion()
        ErrorLogger.e("fetchSongVersion() $version")
        withContext(Dispatchers.Main) {
            // -1 when the installed version is already current
            onResult(if (Integer.parseInt(RoomState.roomInfo.songVersion) >= version) -1 else version)
        }
    }
}
