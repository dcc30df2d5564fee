package app.player

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import app.karaoke.ui.PartyTemplateFragment
import app.ui.listeners.ControllerFragment
import icool.room.karaoke.VenueStandIn
import icool.room.karaoke.createSurfaces
import icool.room.karaoke.idleUntil
import icool.room.karaoke.idleUntilPlaying
import icool.room.karaoke.queueSongs
import icool.room.karaoke.player.models.PlayerStatus
import icool.room.karaoke.withKaraokeOverHome
import icool.room.karaoke.withPartyScreen
import java.io.File
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import welnetec.com.usdk.UrekaSdk

/** The queue as it plays: next (shown on the party screen's song bar), seek, replay, a song's end scored with the score clip, then the next song. */
@RunWith(RobolectricTestRunner::class)
class PlayerQueueTest {
    @get:Rule
    val venueStandIn = VenueStandIn()
    private val venue get() = venueStandIn.server

    @Test
    fun nextSeekAndReplayChangeWhatPlaysAndASongsEndIsScoredBeforeTheNextSong() {
        withPartyScreen(venue) { screen, service ->
            // Ads are off in the config: only the player is bound, and no ad is asked for.
            assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).boundServiceConnections.size)
            val player = screen.viewModel.songRepository!!
            queueSongs(player, 3)
            idleUntilPlaying(player, service, "A")
            val controller = screen.supportFragmentManager.fragments.first { it is ControllerFragment } as ControllerFragment
            controller.binding.btnNextSong.performClick()
            idleUntilPlaying(player, service, "B")
            val party = screen.supportFragmentManager.fragments.first { it is PartyTemplateFragment } as PartyTemplateFragment
            idleUntil { party.binding.currentSong.songName.text == "B" }

            val slider = controller.binding.seekBarMedia
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            // The slider's range is the song's 180 000 ms duration, set once playback has run a
            // while.
            idleUntil { slider.valueTo == 180_000f }
            // A tap at the middle asks for about 90 000 ms; the 80 000 to 100 000 window allows
            // for the thumb's padding and playback moving on.
            for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
                slider.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, slider.width / 2f, slider.height / 2f, 0))
            }
            idleUntil { service.mediaPlayer!!.currentPosition in 80_000..100_000 }
            controller.binding.btnReplaySong.performClick()
            // Replay restarts B, well under 10 s in.
            idleUntil { service.mediaPlayer!!.currentPosition < 10_000 }

            // 181 s runs past the 180 s song's end.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(181))
            // Scoring plays the score clip through the same media player.
            idleUntil { player.playerInfo.status == PlayerStatus.SCORING && service.mediaPlayer?.isPlaying == true }
            fun scores() = runBlocking { player.songRepository.getScoreBoard() }
            idleUntil { scores().isNotEmpty() }
            // Only B is scored: A was skipped, not finished.
            assertEquals("B", scores().single().scoreSong)
            // Long enough for the score clip to end.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(181))
            idleUntilPlaying(player, service, "C")
            // No ad was requested at any point.
            assertTrue(UrekaSdk.requests.isEmpty())
        }
    }

    @Test
    fun withNoScoreClipOnTheBoxASongsEndGoesStraightToTheNextSongAndAFullPlaylistTakesNoMore() {
        // The queue holds two songs, so the third is refused.
        venue.maxPlaylist = 2
        // Deleting the Scores folder removes the score clip before the screen starts.
        withKaraokeOverHome(venue, { File(it.filesDir, "Scores").deleteRecursively() }) { screen ->
            val service = createSurfaces(screen.window.decorView)
            val player = screen.viewModel.songRepository!!
            // The player service has its surface before a song is chosen.
            idleUntil { service.mediaPlayer != null }
            queueSongs(player, 3)
            assertEquals(listOf("A", "B"), runBlocking { player.songRepository.getPlaylists() }.map { it.songName })
            idleUntilPlaying(player, service, "A")
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(181))
            // B follows A with no scoring stage between.
            idleUntilPlaying(player, service, "B")
        }
    }
}
