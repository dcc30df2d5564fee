/*
 * Downloads files over SFTP and finds the newest numbered archive on the server, through one
 * shared client instance. connect must succeed first: it opens a password-only session on the log
 * uploader's JSch and an SFTP channel that download and getVersion then use. dispose closes both
 * and clears them. getVersion lists the current room's directory and asks parseVersion for the
 * number in each matching archive name.
 */
package app.mobileweb

import app.session.RoomState
import com.jcraft.jsch.ChannelSftp
import com.jcraft.jsch.Session
import com.jcraft.jsch.UserInfo
import java.io.File
import logging.ErrorLogger
import java.util.Properties
import java.util.concurrent.TimeUnit

class SftpClient {

    /**
     * Holds the single shared SftpClient, created when the holder object is first used.
     */
    object SftpClientHolder { val INSTANCE = SftpClient() }

    /**
     * A server's key is trusted the first time it is met and kept, in the log uploader's JSch that
     * every SFTP connection of the app uses, for as long as the app runs; a changed key is refused
     * before the password is sent.
     */
    object FirstSeenHostKey : UserInfo {
        /**
         * Says yes only to a prompt whose text contains that phrase; every other yes/no question
         * JSch asks is answered no.
         */
        override fun promptYesNo(message: String) = message.contains("can't be established")
        override fun getPassphrase(): String? = null
        override fun getPassword(): String? = null
        override fun promptPassword(message: String) = false
        override fun promptPassphrase(message: String) = false
        override fun showMessage(message: String) {}
    }

    private var session: Session? = null
    var channel: ChannelSftp? = null

    fun connect(host:String, userName:String, password:String, port: Int) : Boolean {
        try {
            session = LogcatManager.instance.jsch.getSession(userName, host, port)
            session?.setPassword(password)
            session?.userInfo = FirstSeenHostKey
            val config = Properties()
            // With "ask", JSch puts host keys it has not stored to promptYesNo instead of
            // accepting them itself.
            config.setProperty("StrictHostKeyChecking", "ask")
            session?.setConfig(config)
            session?.setConfig("PreferredAuthentications", "password")
            // The session and channel timeouts are both 30 seconds, passed as 30000 milliseconds.
            session?.connect(TimeUnit.SECONDS.toMillis(30).toInt())
            if (session!!.isConnected) {
                channel = session?.openChannel("sftp") as ChannelSftp
                channel?.connect(TimeUnit.SECONDS.toMillis(30).toInt())
            }
            ErrorLogger.e("initialize() session:${session?.isConnected} channel: ${channel?.isConnected}")
            // True only when the SFTP channel opened; a connected session alone still returns
            // false.
            return channel?.isConnected == true
        } catch (e: Throwable) {
            ErrorLogger.d(e, "initialize() ${e.message}")
        }
        return false
    }

    fun download(src:String, dst:String) : Boolean {
        val dest = File(dst)
        try {
            // Skip the download when a local copy of the same size already exists
            if (dest.exists()) {
                // Only sizes are compared, so a local file of equal size but different content is
                // kept as it is.
                if (channel!!.stat(src).size == dest.length()) {
                    return true
                }
            }

            // Creates missing parent directories so that get can write to dst.
            dest.parentFile?.let {
                if (it.exists().not()) {
                    dest.parentFile?.mkdirs()
                }
            }

            channel!!.get(src, dst)
            return true
        } catch (e: Throwable) {
            // Any failure deletes dst, including a local copy that existed before the call if stat
            // is what threw.
            dest.delete()
            ErrorLogger.d(e, "download() ${e.message}")
        }
        return false
    }

    fun dispose() {
        try {
            // If a disconnect throws, the steps after it are skipped and the remaining fields stay
            // set.
            session?.disconnect()
            session = null
            channel?.disconnect()
            channel = null
        } catch (e: Throwable) {
            ErrorLogger.d(e, "dispose() ${e.message}")
        }
    }

    // File names look like "K<version>.zip"
    fun parseVersion(v: String): Int {
        try {
            // For "K12.zip" this takes indexes 1 to 3, giving "12" and so 12; a name without
            // ".zip" makes indexOf return -1, substring throws and -1 is returned.
            val substring = v.substring(1, v.indexOf(".zip"))
            return substring.toInt()
        } catch (e: Throwable) {
            ErrorLogger.d(e, "parseVersion() ${e.message}")
        }
        return -1
    }

    fun getVersion(): Int {
        try {
            var max = -1
            channel?.let {
                val roomInfo = RoomState.roomInfo
                // The directory comes from the cluster and code of the current RoomState room
                // info.
                it.cd("/room_app//${roomInfo.cluster}/${roomInfo.code}")
                val ls = it.ls("*.zip")
                if (ls != null) {
                    for (entry in ls) {
                        entry as ChannelSftp.LsEntry
                        if (entry.filename == "." || entry.filename == "..") {
                            continue
                        }
                        // For K3.zip, K10.zip and Kx.zip the result is 10, because Kx.zip parses
                        // to -1.
                        if (entry.filename.indexOf("K") == 0 && entry.filename.endsWith(".zip")) {
                            val v = parseVersion(entry.filename)
                            if (v > max) {
                                max = v
                            }
                        }
                    }
                }
            }
            // Stays -1 when the channel is null or no listed name parses to a number above -1.
            return max
        } catch (e: Throwable) {
            ErrorLogger.d(e, "getVersion() ${e.message}")
        }
        return -1
    }
}
