/*
 * Downloads a song database update and installs it, reporting progress to the caller through the
 * callback. The download and the install run on the IO dispatcher, and every callback call is
 * switched to the main dispatcher. Progress messages pass isFinished as false, and each path that
 * returns normally ends with exactly one call passing true: download failed, install failed, or
 * success. Only on success is the new song version written into the room info, persisted, and
 * cleared from the view model.
 */
package app.intro

import android.content.Context

import icool.room.karaoke.ui.component.setting.SettingViewModel

import java.io.BufferedReader
import java.io.FileInputStream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import app.session.RoomState

suspend fun fetchAndUpdateSong(
    viewModel: SettingViewModel,
    callback: (statusMsg: String, isFinished: Boolean) -> Unit,
    context: Context
) {
    withContext(Dispatchers.Main) {
        callback("Đang tải bản cập nhật...", false)
    }

    val file = withContext(Dispatchers.IO) {
        viewModel.localServerProvider.getDatabaseSQL(context, viewModel.newSongVersion.toLong())
    }
    // A null file is treated as a failed download, so the install step is skipped.
    if(file == null) {
        withContext(Dispatchers.Main) {
            callback("Tải bản cập nhật thất bại!", true)
        }
        return
    }

    withContext(Dispatchers.Main) {
        callback("Đang cài đặt bản cập nhật!\nVui lòng đợi trong giây lát!", false)
    }

    val result = withContext(Dispatchers.IO) {
        // The downloaded file is read as UTF-8, and the boolean returned here alone decides
        // whether the new version is recorded.
        viewModel.databaseManager.updateSong(
            BufferedReader(
                FileInputStream(file).reader(Charsets.UTF_8),
                DEFAULT_BUFFER_SIZE
            )
        )
    }
    if(result) {
        // The room info is saved with the new version before newSongVersion is cleared, since that
        // value is still needed here.
        RoomState.roomInfo.songVersion = viewModel.newSongVersion.toString()
        viewModel.localPreferences.saveRoomInfo(RoomState.roomInfo)
        // -1 marks that no song update is pending
        viewModel.newSongVersion = -1
        withContext(Dispatchers.Main) {
            callback("Cập nhật thành công!", true)
        }
    } else {
        withContext(Dispatchers.Main) {
            callback("Cài đặt bản cập nhật thất bại!", true)
        }
    }
}
