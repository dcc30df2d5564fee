/*
 * Fetches the latest app version over SFTP using the update server's details, then passes the
 * callback either that version or -1 on the main thread.
 */
package nc

import logging.ErrorLogger
import icool.room.karaoke.models.UpdateInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.session.RoomState
import app.mobileweb.SftpClient

class AppVersionFetchJob(
    private val info: UpdateInfo,
    private val onResult: (Int) -> Unit,
) {
    suspend operator fun invoke() {
        var version = 0
        with(SftpClient.SftpClientHolder.INSTANCE) {
            connect(info.host, info.userName, info.password, info.port)
            version = getVersion()
            dispose()
            ErrorLogger.e("fetchAppVersion() $version")
        }
        // Example: an installed "12" with a fetched 13 gives 13, while a fetched 12 or lower gives
        // -1.
        withContext(Dispatchers.Main) {
            // -1 when the installed version is already current
            onResult(if (Integer.parseInt(RoomState.roomInfo.appVersion) >= version) -1 else version)
        }
    }
}
