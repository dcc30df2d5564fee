/*
 * Holds one process-wide logger that sends logcat output into daily files and provides helpers for
 * SFTP log folders. initialize first asks a root shell to grant READ_LOGS, then starts a logcat
 * child process whose handle stays in logcatProcess until stop destroys it. Uploads run on a new
 * thread, and the running flag lets only one upload be active at a time.
 */
package app.mobileweb

import logging.errLog
import java.io.DataOutputStream
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import android.os.Build
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import com.jcraft.jsch.ChannelSftp
import com.jcraft.jsch.JSch
import icool.room.karaoke.models.LogInfo
import icool.room.karaoke.models.RoomInfo

class LogcatManager {
    companion object {
        /**
         * Renaming the getter avoids a JVM signature clash with getInstance() below, which a
         * default getter would share.
         */
        @get:JvmName("instance")
        val instance: LogcatManager get() = Holder.instance

        fun getInstance(): LogcatManager {
            return Holder.instance
        }
    }

    /**
     * The JVM initialises this nested object on first access, so the single instance is created
     * lazily and exactly once.
     */
    object Holder {
        val instance = LogcatManager()
    }

    var logcatProcess: Process? = null

    /**
     * Set by uploadLogsAsync; while it is true, further upload requests return without invoking
     * their callback.
     */
    val running = AtomicBoolean(false)
    val granting = AtomicBoolean(false)
    val copying = AtomicBoolean(false)

    val jsch = JSch()

    fun clearLogcat() {
        try {
            Runtime.getRuntime().exec("logcat -c ")
        } catch (e: Throwable) {
            e.errLog("clearLogcat() " + e.message)
        }
    }

    fun grantReadLog(packageName: String): Boolean {
        try {
            val CMD_USB_DEBUG = "pm grant $packageName android.permission.READ_LOGS\n"
            // The commands go to su's stdin and end with exit so the shell terminates; returning
            // true means they were sent without an exception.
            val process = Runtime.getRuntime().exec("su")
            val os = DataOutputStream(process.outputStream)
            os.writeBytes(CMD_USB_DEBUG)
            os.writeBytes("exit\n")
            os.close()
            // From API 26 the wait is capped at one second; older versions wait until su exits.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                process.waitFor(1, TimeUnit.SECONDS)
            } else {
                process.waitFor()
            }
            process.destroy()
            return true
        } catch (e: Throwable) {
            e.errLog("grantReadLog()")
            return false
        }
    }

    fun createRemoteDirs(sftpChannel: ChannelSftp, remotePath: String) {
        try {
            // Example: "/roomlog/c/r/s/" splits into "", roomlog, c, r, s and "". The leading
            // empty part becomes the root, and each later non-empty part is created when its
            // parent's listing lacks that directory.
            val remotePathDirs = remotePath.split("/".toRegex()).toTypedArray()
            if (remotePathDirs[0].isEmpty()) {
                remotePathDirs[0] = "/"
            }
            var tempRemotePath = remotePathDirs[0]
            for (i in 1 until remotePathDirs.size) {
                val ls = sftpChannel.ls(tempRemotePath)
                var find = false
                for (obj in ls) {
                    if (obj is ChannelSftp.LsEntry) {
                        val lsEntry = obj
                        if (lsEntry.attrs.isDir && lsEntry.filename == remotePathDirs[i]) {
                            find = true
                        }
                    }
                }
                if (!find && remotePathDirs[i].isNotEmpty()) {
                    sftpChannel.mkdir("$tempRemotePath/${remotePathDirs[i]}")
                }
                tempRemotePath = "$tempRemotePath/${remotePathDirs[i]}/"
            }
        } catch (e: Exception) {
            // Any failure stops the creation of deeper levels and is only printed, so the caller
            // is not told.
            e.printStackTrace()
        }
    }

    fun uploadLogsAsync(packageName: String, logInfo: LogInfo, roomInfo: RoomInfo,
                        callback: (result: Boolean) -> Unit) {
        // Check and set are one step, so of two concurrent callers only one starts an upload.
        if (!running.compareAndSet(false, true)) return
        val logcatProcessTask = LogUploadTask(packageName, this, logInfo, roomInfo, callback)
        Thread(logcatProcessTask).start()
    }

    /**
     * Starts writing logcat into a daily file under path/logs, once; the app needs READ_LOGS to
     * see other processes' lines.
     */
    fun initialize(path: String, packageName: String) {
        // A running logcat process makes repeated calls do nothing; if exec fails the handle stays
        // null, so a later call retries.
        if (logcatProcess != null) return
        try {
            grantReadLog(packageName)
            val dir = File(path, "logs").apply { mkdirs() }
            // The date is read once, so the process keeps writing this file until stop and
            // initialize run again.
            val file = File(dir, SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date()) + ".log")
            logcatProcess = Runtime.getRuntime().exec(arrayOf("logcat", "-f", file.absolutePath, "-v", "time"))
        } catch (e: Throwable) {
            e.errLog("initialize()")
        }
    }

    fun stop() {
        logcatProcess?.destroy()
        logcatProcess = null
    }

    fun buildLogPath(roomInfo: RoomInfo, isReportsFolder: Boolean): String {
          return "/roomlog/${roomInfo.cluster}/${roomInfo.code}/${roomInfo.serialNumber}/" + (if (isReportsFolder) "Reports/" else "")
    }
}
