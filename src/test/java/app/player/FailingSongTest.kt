package app.player

import android.media.MediaPlayer
import android.os.Looper
import icool.room.karaoke.VenueStandIn
import icool.room.karaoke.idleUntilPlaying
import icool.room.karaoke.queueSongs
import icool.room.karaoke.withPartyScreen
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/** A song whose video breaks while it plays takes the fallback path: it leaves the queue, the song servers are enabled again, the next song plays. */
@RunWith(RobolectricTestRunner::class)
class FailingSongTest {
    @get:Rule
    val venueStandIn = VenueStandIn()
    private val venue get() = venueStandIn.server

    @Test
    fun aSongThatFailsWhilePlayingLeavesTheQueueAndTheNextPlays() {
        withPartyScreen(venue) { screen, service ->
            val player = screen.viewModel.songRepository!!
            // The song server's video of song 12 breaks five seconds in.
            val failing = DataSource.toDataSource(venue.baseUrl + "playVideo?id=12&type=0")
            ShadowMediaPlayer.setMediaInfoProvider {
                // Every video lasts 180 s; only the failing one errors, at 5 s.
                ShadowMediaPlayer.MediaInfo(180_000, 0).apply { if (it == failing) scheduleErrorAtOffset(5_000, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO) }
            }
            queueSongs(player, 2)
            idleUntilPlaying(player, service, "A")
            // Six seconds passes the 5 s error.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
            idleUntilPlaying(player, service, "B")
            // A, the failing song, has left the queue, and only B remains.
            assertEquals(listOf("B"), runBlocking { player.songRepository.getPlaylists() }.map { it.songName })
            // The fallback path enables the song servers again.
            assertTrue(player.localServerProvider.hasEnabledServer())
        }
    }
}
