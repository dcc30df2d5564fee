package icool.room.karaoke.ui.component.home

import android.Manifest
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageInfo
import android.content.pm.ResolveInfo
import android.net.ConnectivityManager
import android.os.Looper
import app.session.RoomState
import icool.room.karaoke.App
import icool.room.karaoke.R
import icool.room.karaoke.VenueStandIn
import icool.room.karaoke.grantStoragePermissions
import icool.room.karaoke.idleUntil
import icool.room.karaoke.startHome
import icool.room.karaoke.startSftpServer
import java.io.File
import java.nio.file.Files
import icool.room.karaoke.ui.component.karaoke.KaraokeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {
    @get:Rule
    val venue = VenueStandIn()

    @Test
    fun homeStartsWithTheViewModelTheAppComponentInjects() {
        // No permissions are granted first, so Home requests them (checked below).
        val controller = Robolectric.buildActivity(HomeActivity::class.java).setup()
        val activity = controller.get()
        val app = activity.application as App

        // The view model's providers are the app's singletons, so both came from one component.
        assertSame(app.posProvider, activity.viewModel.posProvider)
        assertSame(app.cmsProvider, activity.viewModel.cmsProvider)
        assertSame(app.ratingProvider, activity.viewModel.ratingProvider)
        // The name is shown as cluster then code: with cluster "A" and code "05", "A05" leaves
        // "05".
        assertEquals(app.preferenceManager.getCodeRoom().code, activity.binding.tvRoomName.text.toString().substringAfter(app.preferenceManager.getCodeRoom().cluster))
        // Home's ready sequence: it asks for the storage permissions and copies the intro and score clips.
        assertEquals(listOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE), shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())
        // File.list gives no set order, so the names are sorted.
        assertEquals(listOf("score.mp4", "score100.mp4"), File(activity.filesDir, "Scores").list()!!.sorted())
        controller.pause().stop().destroy()
    }

    @Test
    fun karaokeButtonOpensASessionAgainOnceTheLastOneClosed() {
        // Granted first, so the only started activity is the karaoke screen, not a permission
        // request.
        grantStoragePermissions()
        val controller = Robolectric.buildActivity(HomeActivity::class.java).setup()
        val home = controller.get()
        fun nextKaraoke(): String? {
            // Up to 100 rounds of 100 ms: a null answer takes about 10 s.
            repeat(100) {
                shadowOf(Looper.getMainLooper()).idle()
                shadowOf(home).nextStartedActivity?.let { return it.component!!.className }
                Thread.sleep(100)
            }
            return null
        }

        home.binding.btnKaraoke.performClick()
        assertEquals(KaraokeActivity::class.java.name, nextKaraoke())
        // A second press while the session is open starts nothing.
        home.binding.btnKaraoke.performClick()
        assertEquals(null, nextKaraoke())

        // A karaoke screen opened and closed stands for the session ending.
        Robolectric.buildActivity(KaraokeActivity::class.java).setup().pause().stop().destroy()
        // This is real time passing before the third press; the looper's clock is not moved by it.
        Thread.sleep(5500)
        home.binding.btnKaraoke.performClick()
        assertEquals(KaraokeActivity::class.java.name, nextKaraoke())
        controller.pause().stop().destroy()
    }

    @Test
    fun appButtonOpensTheBoxsKaraokeAppWhenItIsInstalled() {
        val controller = Robolectric.buildActivity(HomeActivity::class.java).setup()
        val home = controller.get()
        // Not installed: nothing opens, and Home stays.
        home.binding.btnApp.performClick()
        assertEquals(null, shadowOf(home).nextStartedActivity)

        // The package is installed and its MAIN/LAUNCHER activity resolves too, as an installed
        // app's does.
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.multak.MultakNewApp")
        shadowOf(home.packageManager).installPackage(PackageInfo().apply { packageName = "com.multak.MultakNewApp" })
        shadowOf(home.packageManager).addResolveInfoForIntent(launcher, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "com.multak.MultakNewApp"; name = "com.multak.MultakNewApp.Main" }
        })
        home.binding.btnApp.performClick()
        assertEquals("com.multak.MultakNewApp", shadowOf(home).nextStartedActivity.`package`)
        controller.pause().stop().destroy()
    }

    @Test
    fun networkUpChecksTheTimeUploadsTheLogsAndShowsTheNewerVersions() {
        val root = Files.createTempDirectory("sftp-root")
        // Port 0 is resolved by start; the venue's config then names this server.
        val sftp = startSftpServer(root)
        venue.server.sftpPort = sftp.port
        System.setProperty(HomeViewModel.TIME_SERVER_PROPERTY, venue.server.timeServer)
        try {
            val controller = startHome(venue.server)
            val home = controller.get()
            // SN1 is part of the upload path; the app version, 26010100, is lower than the zip's.
            val room = RoomState.roomInfo.copy(serialNumber = "SN1", appVersion = "26010100", songVersion = "1")
            RoomState.roomInfo = room
            // The update's name is K followed by its version: K26120100.zip is expected as
            // "26120100" in the first counter.
            File(root.toFile(), "room_app/${room.cluster}/${room.code}").apply { mkdirs() }.resolve("K26120100.zip").writeText("app")
            // What log capture writes on the box (this machine has no logcat).
            File(home.filesDir, "logs").apply { mkdirs() }.resolve("2026-12-13.log").writeText("I/ICOOL: Home is ready!!!")

            home.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
            // Uploads go under roomlog/cluster/code/serial/Reports, keeping the log's file name.
            val uploaded = File(root.toFile(), "roomlog/${room.cluster}/${room.code}/SN1/Reports/2026-12-13.log")
            idleUntil {
                uploaded.length() > 0 && home.binding.firstCounterText.text.isNotEmpty() && home.binding.secondCounterText.text.isNotEmpty() &&
                    shadowOf(home.binding.statusIcon.background).createdFromResId == R.drawable.ic_success
            }
            assertEquals(R.drawable.ic_success, shadowOf(home.binding.networkIndicator.background).createdFromResId)
            assertEquals("I/ICOOL: Home is ready!!!", uploaded.readText())
            assertEquals("26120100" to "3", home.binding.firstCounterText.text.toString() to home.binding.secondCounterText.text.toString())
            controller.pause().stop().destroy()
        } finally {
            // Cleaned up in finally, so a timeout does not leave the server or the time setting to
            // later tests.
            sftp.stop(true)
            System.clearProperty(HomeViewModel.TIME_SERVER_PROPERTY)
        }
    }
}
