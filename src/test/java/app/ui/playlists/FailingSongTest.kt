package app.ui.playlists

import app.mobileweb.RemoteAppConfig
import events.EventBus
import events.MediaEngineEvent
import icool.room.karaoke.createSurfaces
import icool.room.karaoke.database.ICOOLDatabase
import icool.room.karaoke.idleUntil
import icool.room.karaoke.models.Media
import icool.room.karaoke.models.MediaSource
import icool.room.karaoke.startHome
import icool.room.karaoke.ui.component.karaoke.KaraokeActivity
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import venue.VenueServer

/** A song the song server cannot play takes the fallback path: it leaves the queue and the next one plays. */
@RunWith(RobolectricTestRunner::class)
class FailingSongTest {
    private val venue = VenueServer(File("stubs/venue/venue-data.json")).start()

    @After
    fun stop() {
        venue.stop()
        System.clearProperty(RemoteAppConfig.CONFIG_SERVER_PROPERTY)
    }

    @Test
    fun aSongThatCannotPlayLeavesTheQueueAndTheNextPlays() {
        val home = startHome(venue)
        val karaoke = Robolectric.buildActivity(KaraokeActivity::class.java).setup()
        val screen = karaoke.get()
        val service = createSurfaces(screen.window.decorView)
        val player = screen.viewModel.songRepository!!
        // The song server's link for song 12 gives nothing playable.
        val broken = DataSource.toDataSource(venue.baseUrl + "/playVideo?id=12&type=0")
        ShadowMediaPlayer.setMediaInfoProvider { if (it == broken) null else ShadowMediaPlayer.MediaInfo(180_000, 0) }
        try {
            EventBus.post(MediaEngineEvent(Media("12", "A", 1, "S", "", "12.mp4", MediaSource.LOCAL_SERVER)))
            idleUntil { player.isReady.get() }
            EventBus.post(MediaEngineEvent(Media("11", "B", 2, "T", "", "11.mp4", MediaSource.LOCAL_SERVER)))
            idleUntil { player.playerInfo.playingSong?.songId == "11" && service.mediaPlayer?.isPlaying == true }
            assertTrue(runBlocking { player.songRepository.getPlaylists() }.none { it.songId == "12" })
            // The failing server is given another chance for the songs after it.
            assertTrue(player.songQueue.hasEnabledServer())
        } finally {
            karaoke.pause().stop().destroy()
            home.pause().stop().destroy()
            // The next test starts on an empty song database.
            ICOOLDatabase.getInstance(home.get()).close()
        }
    }
}
