package icool.room.karaoke.ui.component.setting

import android.content.Intent
import android.os.Environment
import android.os.Looper
import app.intro.fetchAndInstallApp
import app.intro.fetchAppVersion
import app.karaoke.adapter.ScoreAdapter
import app.dialogs.UpdateDialog
import app.model.SongScore
import app.session.RoomState
import app.ui.karaoke.InfoFragment
import app.ui.karaoke.ScoreFragment
import app.ui.karaoke.SyncDatabaseFragment
import icool.room.karaoke.models.UpdateInfo
import icool.room.karaoke.ui.component.home.HomeActivity
import io.flutter.embedding.android.FlutterActivity
import java.io.File
import java.nio.file.Files
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import icool.room.karaoke.idleUntil
import icool.room.karaoke.knowDownloadedIntro
import icool.room.karaoke.startHome
import icool.room.karaoke.startSftpServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import icool.room.karaoke.VenueStandIn
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Settings, reached from Home, against the venue stand-in. */
@RunWith(RobolectricTestRunner::class)
class SettingActivityTest {
    @get:Rule
    val venueStandIn = VenueStandIn()
    private val venue get() = venueStandIn.server


    /** Home loads the room's config from the venue, then its settings button opens Settings. */
    private fun openSettings(beforeOpening: (HomeActivity) -> Unit = {}): SettingActivity {
        val controller = startHome(venue)
        val home = controller.get()
        beforeOpening(home)
        home.binding.btnSetting.performClick()
        // Robolectric records the started intent instead of opening Settings, so Settings is built
        // from that intent below.
        val intent = shadowOf(home).nextStartedActivity
        // Home is torn down first; Settings gets only the intent.
        controller.pause().stop().destroy()
        assertEquals(SettingActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(SettingActivity::class.java, intent).setup().get()
    }

    /**
     * Idling the main looper lets the pager attach the page's fragment; first() throws when no
     * fragment of that type is attached.
     */
    private inline fun <reified T> SettingActivity.page(index: Int): T {
        binding.viewPagerSetting.currentItem = index
        shadowOf(Looper.getMainLooper()).idle()
        return supportFragmentManager.fragments.filterIsInstance<T>().first()
    }

    @Test
    fun savingTheRoomKeepsItsCodeClusterAndVolume() {
        val info = openSettings().page<InfoFragment>(0)
        // Wait for the venue's clusters, so that index 1 exists before it is chosen.
        idleUntil { info.binding.clusterSpinner.getItems<String>()?.size == 2 }

        info.binding.btnEditInfo.performClick()
        assertTrue(info.binding.edtRoomName.isEnabled)
        info.binding.edtRoomName.setText("05")
        info.binding.clusterSpinner.selectedIndex = 1
        info.binding.edtVolume.setText("30")
        info.binding.btnSaveInfo.performClick()

        assertFalse(info.binding.edtRoomName.isEnabled)
        val saved = info.viewModel.localPreferences.getCodeRoom()
        assertEquals("05" to "Q3", saved.code to saved.cluster)
        assertEquals(30, info.viewModel.localPreferences.getVolumeDefault())
        // A cleared volume keeps the saved one.
        info.binding.btnEditInfo.performClick()
        info.binding.edtVolume.setText("")
        info.binding.btnSaveInfo.performClick()
        assertEquals(30, info.viewModel.localPreferences.getVolumeDefault())
    }

    @Test
    fun songUpdateInstallsTheSongServersDatabaseAndSyncMarksItsSongs() {
        val settings = openSettings()
        val info = settings.page<InfoFragment>(0)
        idleUntil { info.binding.likeCountView.text == "3" }

        info.binding.btnUpdateSong.performClick()
        // The dialog's last status redraws the page's versions.
        idleUntil { info.binding.tvCurrentDatabase.text.toString() == "3" }
        assertEquals("3", RoomState.roomInfo.songVersion)
        assertEquals(-1, info.viewModel.newSongVersion)
        val songs = runBlocking { info.viewModel.databaseManager.songDao.getAllSongs() }
        assertTrue(songs.isNotEmpty())

        val sync = settings.page<SyncDatabaseFragment>(1)
        // The sync time ends in Unknown until the first sync; the button stays disabled while a
        // sync runs.
        idleUntil { sync.binding.tvTimeSyncData.text.endsWith("Unknown") }
        sync.binding.btnSyncDatabase.performClick()
        assertFalse(sync.binding.btnSyncDatabase.isEnabled)
        idleUntil { sync.binding.btnSyncDatabase.isEnabled && !sync.binding.tvTimeSyncData.text.endsWith("Unknown") }
        val synced = runBlocking { sync.viewModel.databaseManager.songInfoDao.getFirstCreatedTime() }
        assertTrue(synced != null)
    }

    @Test
    fun theIntroUpdateReplacesTheIntroWithTheVenuesClipAndAFailedDownloadKeepsTheOldOne() {
        knowDownloadedIntro()
        val info = openSettings().page<InfoFragment>(0)
        val intro = File(info.requireContext().filesDir, "SongDefaults/intro.mp4")
        fun update(): String {
            // A known old text, so a kept file can be told from a replaced one.
            intro.writeText("old intro")
            info.binding.btnUpdateIntro.performClick()
            val dialog = ShadowDialog.getLatestDialog() as UpdateDialog
            idleUntil { dialog.binding.tvStatusUpdate.text != "Đang tải bản cập nhật..." }
            return dialog.binding.tvStatusUpdate.text.toString()
        }
        idleUntil { intro.exists() }
        assertEquals("Cập nhật thành công!", update())
        assertTrue(intro.readBytes().contentEquals(File("src/main/assets/intro.mp4").readBytes()))

        venue.introClip = null
        assertEquals("Tải bản cập nhật thất bại!", update())
        assertEquals("old intro", intro.readText())
    }

    @Test
    fun scoresAreListedAndReset() {
        val settings = openSettings { home ->
            runBlocking { home.viewModel.databaseManager.scoreDao.insertScore(SongScore(0, "Mưa", 92, "System", 1L, "System", 1L)) }
        }
        val scores = settings.page<ScoreFragment>(2)
        val adapter = scores.binding.rcScore.adapter as ScoreAdapter
        idleUntil { adapter.scores.size == 1 }

        scores.binding.btnReset.performClick()
        idleUntil { adapter.scores.isEmpty() }
        assertTrue(runBlocking { scores.viewModel.databaseManager.scoreDao.getAllScores() }.isEmpty())
    }

    @Test
    fun appUpdateWithNothingNewerSaysSoAndTheMenuOpensItsScreens() {
        val settings = openSettings()
        val info = settings.page<InfoFragment>(0)
        info.binding.btnUpdateApp.performClick()
        assertEquals("Hiện tại chưa có bản cập nhật mới!", ShadowToast.getTextOfLatestToast())

        settings.binding.btnResetScore.performClick()
        assertEquals(2, settings.binding.viewPagerSetting.currentItem)
        settings.binding.btnSyncData.performClick()
        assertEquals(1, settings.binding.viewPagerSetting.currentItem)
        settings.binding.btnSettingTemplate.performClick()
        val flutter = shadowOf(settings).nextStartedActivity
        assertEquals(FlutterActivity::class.java.name to "/setting", flutter.component!!.className to flutter.getStringExtra("route"))
        settings.binding.btnSettingAndroid.performClick()
        assertEquals("android.settings.SETTINGS", shadowOf(settings).nextStartedActivity.action)
        settings.binding.btnExit.performClick()
        assertTrue(settings.isFinishing)
    }

    @Test
    fun appUpdateDownloadsTheNewestVersionAndStartsItsInstaller() {
        val root = Files.createTempDirectory("sftp-root")
        val server = startSftpServer(root)
        try {
            val settings = openSettings()
            val viewModel = settings.viewModel
            // Cluster and code pick the folder room_app/Q1/05; appVersion is the version to beat.
            RoomState.roomInfo = RoomState.roomInfo.copy(cluster = "Q1", code = "05", appVersion = "26010100")
            val dir = File(root.toFile(), "room_app/Q1/05").apply { mkdirs() }
            // Only the newer zip should be taken: 26120100 is above the current 26010100.
            File(dir, "K26010100.zip").writeText("older")
            ZipOutputStream(File(dir, "K26120100.zip").outputStream()).use {
                it.putNextEntry(ZipEntry("ICOOL Karaoke.apk"))
                it.write("apk bytes".toByteArray())
            }
            val info = UpdateInfo("127.0.0.1", server.port, "room", "secret")
            // Stays 0 until fetchAppVersion calls back, which is what the wait below watches.
            var found = 0
            viewModel.viewModelScope.launch(Dispatchers.IO) { fetchAppVersion(info, viewModel) { found = it } }
            idleUntil { found != 0 }
            assertEquals(26120100, viewModel.newAppVersion)

            val statuses = ArrayList<String>()
            viewModel.viewModelScope.launch(Dispatchers.IO) { fetchAndInstallApp(info, settings, viewModel) { message, _ -> statuses.add(message) } }
            idleUntil { shadowOf(settings).peekNextStartedActivity() != null }
            // The apk is unpacked under its zip entry's name into external storage.
            val apk = File(Environment.getExternalStorageDirectory(), "ICOOL Karaoke.apk")
            assertEquals("apk bytes", apk.readText())
            val install = shadowOf(settings).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW to apk.absolutePath, install.action to install.data!!.path)
            assertEquals("application/vnd.android.package-archive", install.type)
            assertEquals("Đang cài đặt bản cập nhật!\nVui lòng đợi trong giây lát!", statuses.last())
        } finally {
            // Stopped in finally so the SFTP port is freed even when an assertion fails.
            server.stop(true)
        }
    }
}
