package app.mobileweb

import android.os.Handler
import android.os.Looper
import com.jcraft.jsch.ChannelSftp
import icool.room.karaoke.models.LogInfo
import icool.room.karaoke.models.RoomInfo
import java.io.File
import java.util.Properties
import java.util.concurrent.TimeUnit
import logging.errLog

/**
 * Uploads the captured log files under path/logs to the room's Reports folder on the log
 * server, then lets the next upload run and reports whether every file arrived.
 */
class LogUploadTask(
    private val path: String,
    private val manager: LogcatManager,
    private val logInfo: LogInfo,
    private val roomInfo: RoomInfo,
    private val callback: (result: Boolean) -> Unit
) : Runnable {
    override fun run() {
        var result = false
        try {
            val session = manager.jsch.getSession(logInfo.userName, logInfo.host, logInfo.port)
            session.setPassword(logInfo.password)
            // With StrictHostKeyChecking set to "ask", JSch asks this UserInfo about an unknown or
            // changed host key.
            session.userInfo = SftpClient.FirstSeenHostKey
            session.setConfig(Properties().apply { setProperty("StrictHostKeyChecking", "ask") })
            // 30 seconds (30000 ms) for the SSH handshake. The channel gets the same time below.
            session.connect(TimeUnit.SECONDS.toMillis(30).toInt())
            try {
                val channel = session.openChannel("sftp") as ChannelSftp
                channel.connect(TimeUnit.SECONDS.toMillis(30).toInt())
                val remotePath = manager.buildLogPath(roomInfo, true)
                manager.createRemoteDirs(channel, remotePath)
                // A missing logs folder gives null and uploads nothing, yet still counts as
                // success.
                File(path, "logs").listFiles()?.filter { it.isFile }?.forEach {
                    channel.put(it.absolutePath, remotePath + it.name)
                }
                channel.disconnect()
                // Reached only when every put returned without throwing.
                result = true
            } finally {
                // Closes the session even when the upload throws.
                session.disconnect()
            }
        } catch (e: Throwable) {
            e.errLog("uploadLogs()")
        }
        // Cleared after success or any failure, so a failed upload never blocks the next one.
        manager.running.set(false)
        // Handed on the main thread, where the callers show it.
        Handler(Looper.getMainLooper()).post { callback(result) }
    }
}
