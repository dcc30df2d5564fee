/*
 * Asks an SFTP server for the latest app version and compares it with the installed version from
 * the room info. The result is stored in the view model's newAppVersion and passed to the callback
 * on the main dispatcher.
 */
package app.intro

import icool.room.karaoke.models.UpdateInfo
import icool.room.karaoke.ui.component.setting.SettingViewModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import logging.ErrorLogger
import app.mobileweb.SftpClient
import app.session.RoomState

suspend fun fetchAppVersion(
    updateInfo: UpdateInfo,
    viewModel: SettingViewModel,
    callback: (version: Int) -> Unit
) {
    val client = SftpClient.SftpClientHolder.INSTANCE
    // The connect, read and dispose calls run on whatever dispatcher the caller uses, because this
    // block has no withContext.
    client.connect(updateInfo.host, updateInfo.userName, updateInfo.password, updateInfo.port)
    val version = client.getVersion()
    client.dispose()
    ErrorLogger.e("fetchAppVersion() $version")
    withContext(Dispatchers.Main) {
        // -1 means the installed app is already up to date
        if(RoomState.roomInfo.appVersion.toInt() >= version) viewModel.newAppVersion = -1
        else viewModel.newAppVersion = version
        callback(viewModel.newAppVersion)
    }
}
