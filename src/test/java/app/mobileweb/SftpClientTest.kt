package app.mobileweb

import android.os.Looper
import icool.room.karaoke.models.LogInfo
import icool.room.karaoke.models.RoomInfo
import java.io.File
import java.util.concurrent.CountDownLatch
import java.nio.file.Files
import icool.room.karaoke.startSftpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Song files come down from, and logs go up to, the venue's storage over SFTP (a server on this machine). */
@RunWith(RobolectricTestRunner::class)
class SftpClientTest {
    /**
     * Each test gets its own root folder, server and client.
     */
    private val root = Files.createTempDirectory("sftp-root")
    private val server = startSftpServer(root)
    private val client = SftpClient()

    @After
    fun stop() {
        client.dispose()
        server.stop(true)
    }

    @Test
    fun downloadsAFileAndReportsAMissingOne() {
        File(root.toFile(), "SongVideos").mkdirs()
        File(root.toFile(), "SongVideos/10.mp4").writeText("video bytes")
        // The videos folder does not exist yet; the download has to make it.
        val target = File(Files.createTempDirectory("songs").toFile(), "videos/10.mp4")

        // A separate client, so the shared one starts unconnected.
        assertFalse(SftpClient().connect("127.0.0.1", "room", "wrong", server.port))
        assertTrue(client.connect("127.0.0.1", "room", "secret", server.port))
        assertTrue(client.download("SongVideos/10.mp4", target.path))
        assertEquals("video bytes", target.readText())

        val missing = File(target.parentFile, "11.mp4")
        assertFalse(client.download("SongVideos/11.mp4", missing.path))
        // A failed download leaves no file behind.
        assertFalse(missing.exists())
    }

    @Test
    fun aServerWhoseKeyChangedIsRefused() {
        assertTrue(client.connect("127.0.0.1", "room", "secret", server.port))
        client.dispose()
        server.stop(true)
        // A key path with no file behind it on the same port, so the server comes up with a key
        // other than the one the client saw first.
        val other = startSftpServer(root, server.port, Files.createTempFile("other", ".key").also { Files.delete(it) })
        try {
            assertFalse(client.connect("127.0.0.1", "room", "secret", other.port))
        } finally {
            other.stop(true)
        }
    }

    @Test
    fun logUploadLandsInTheRoomsReportsFolder() {
        val filesDir = Files.createTempDirectory("files").toFile()
        File(filesDir, "logs").mkdirs()
        File(filesDir, "logs/2026-12-12.log").writeText("12-12 10:00:00.000 I/ICOOL: Home is ready!!!")
        val room = RoomInfo(serialNumber = "SN1", code = "05", cluster = "Q1", createdTime = 1)
        val done = CountDownLatch(1)
        var result: Boolean? = null

        // The log is expected under roomlog/cluster/code/serial number/Reports, here
        // roomlog/Q1/05/SN1/Reports.
        LogcatManager.instance.uploadLogsAsync(filesDir.path, LogInfo("127.0.0.1", server.port, "room", "secret"), room) {
            result = it
            done.countDown()
        }

        // The result comes through the main looper.
        repeat(600) { if (done.count > 0) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) } }
        assertEquals(0, done.count)
        assertEquals(true, result)
        assertEquals("12-12 10:00:00.000 I/ICOOL: Home is ready!!!", File(root.toFile(), "roomlog/Q1/05/SN1/Reports/2026-12-12.log").readText())
    }
}
