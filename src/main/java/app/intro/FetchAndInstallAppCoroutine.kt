/*
 * Runs one suspend sequence: it connects the shared SFTP client, copies a remote zip named after
 * the room's cluster, code and viewModel.newAppVersion into app-private storage, extracts it to
 * external storage, and then starts an install intent for the extracted APK. apkPath stays null
 * unless every download and extraction step completes, and that null check decides whether the
 * install step runs. The first status is posted with replace false and later ones with true.
 */
package app.intro

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import logging.ErrorLogger
import app.mobileweb.SftpClient
import app.session.RoomState
import icool.room.karaoke.models.UpdateInfo
import icool.room.karaoke.ui.component.setting.SettingViewModel
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.lingala.zip4j.core.ZipFile

// Downloads the zipped APK over SFTP, unpacks it to external storage and starts
// the installer. Status texts are posted on the main thread through `onStatus`.
suspend fun fetchAndInstallApp(
    updateInfo: UpdateInfo,
    context: Context,
    viewModel: SettingViewModel,
    onStatus: (message: String, replace: Boolean) -> Unit,
) {
    withContext(Dispatchers.Main) {
        onStatus("Đang tải bản cập nhật...", false)
    }

    // The connect call sits outside the try, so anything it throws goes to the caller instead of
    // producing a failure status.
    val sftpClient = SftpClient.SftpClientHolder.INSTANCE
    sftpClient.connect(updateInfo.host, updateInfo.userName, updateInfo.password, updateInfo.port)

    val appId = viewModel.newAppVersion
    var apkPath: String? = null

    try {
        val channel = sftpClient.channel
        // A null channel skips the download without logging, which leaves apkPath null and leads
        // to the failure branch.
        if (channel != null) {
            // With cluster "A", code "R1" and appId 5, this builds "/room_app//A/R1/K5.zip"; a
            // null roomInfo throws here and is caught below.
            val remoteZipFilePath = "/room_app//" + RoomState.roomInfo!!.cluster + "/" + RoomState.roomInfo!!.code + "/K" + appId + ".zip"
            ErrorLogger.e("fetchApp() $remoteZipFilePath")
            val ins = channel.get(remoteZipFilePath)
            val localZipFile = File(context.filesDir.absolutePath, "$appId.zip")
            if (localZipFile.exists()) localZipFile.delete()
            // use closes the remote stream after the whole archive has been read into memory.
            localZipFile.writeBytes(ins.use { it.readBytes() })
            // The archive is expected to contain "<app label>.apk".
            val localApkFile = File(
                Environment.getExternalStorageDirectory().absolutePath,
                "${context.applicationInfo.loadLabel(context.packageManager)}.apk",
            )
            if (localApkFile.exists()) localApkFile.delete()
            val zipExtractor = ZipFile(localZipFile)
            zipExtractor.extractAll(Environment.getExternalStorageDirectory().absolutePath)
            apkPath = localApkFile.absolutePath
        }
    } catch (e: Throwable) {
        ErrorLogger.d(e, "fetchApp() " + e.message)
        apkPath = null
    }

    if (apkPath == null) {
        withContext(Dispatchers.Main) {
            onStatus("Tải bản cập nhật thất bại!", true)
        }
        sftpClient.dispose()
        return
    }

    withContext(Dispatchers.Main) {
        onStatus("Đang cài đặt bản cập nhật!\nVui lòng đợi trong giây lát!", true)
    }

    try {
        val apkIntent = Intent()
        apkIntent.action = Intent.ACTION_VIEW
        // apkPath cannot be null here, because the null case has already returned.
        apkIntent.setDataAndType(Uri.fromFile(java.io.File(apkPath!!)), "application/vnd.android.package-archive")
        apkIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // NEW_TASK is needed because context may not be an Activity.
        apkIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(apkIntent)
    } catch (e: Throwable) {
        ErrorLogger.d(e, "installApp() " + e.message)
        withContext(Dispatchers.Main) {
            onStatus("Cài đặt bản cập nhật thất bại!", true)
        }
    }

    // Reached both after the installer starts and after an install failure has been reported.
    sftpClient.dispose()
}
