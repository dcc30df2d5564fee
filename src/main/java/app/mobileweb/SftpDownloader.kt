package app.mobileweb

import com.jcraft.jsch.ChannelSftp
import com.jcraft.jsch.JSch
import com.jcraft.jsch.Session
import java.io.File
import java.util.Properties
import java.util.concurrent.TimeUnit

class SftpDownloader {

    object SftpDownloaderHolder { val INSTANCE = SftpDownloader() }

    private var session: Session? = null
    private var channel: ChannelSftp? = null

    fun connect(host:String, userName:String, password:String, port: Int) : Boolean {
        try {
            val jsch = JSch()
            session = jsch.getSession(userName, host, port)
            session?.setPassword(password)
            val config = Properties()
            config.setProperty("StrictHostKeyChecking", "no")
            session?.setConfig(config)
            session?.setConfig("PreferredAuthentications", "password")
            session?.connect(TimeUnit.SECONDS.toMillis(30).toInt())
            if (session!!.isConnected) {
                channel = session?.openChannel("sftp") as ChannelSftp
                channel?.connect(TimeUnit.SECONDS.toMillis(30).toInt())
            }
            ErrorLogger.e("initialize() session:${session?.isConnected} channel: ${channel?.isConnected}")
            return channel?.isConnected == true
        } catch (e: Throwable) {
            ErrorLogger.d(e, "initialize() ${e.message}")
        }
        return false
    }

    fun download2(src:String, dst:String) : Boolean {
        val dest = File(dst)
        try {
            // Skip the download when a local copy of the same size already exists
            if (dest.exists()) {
                if (channel!!.stat(src).size == dest.length()) {
                    return true
                }
            }

            dest.parentFile?.let {
                if (it.exists().not()) {
                    dest.parentFile?.mkdirs()
                }
            }

            channel!!.get(src, dst)
            return true
        } catch (e: Throwable) {
            dest.delete()
            ErrorLogger.d(e, "download() ${e.message}")
        }
        return false
    }
}
