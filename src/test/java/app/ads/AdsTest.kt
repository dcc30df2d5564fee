package app.ads

import android.os.Looper
import android.view.View
import app.ui.listeners.ControllerFragment
import icool.room.karaoke.VenueStandIn
import icool.room.karaoke.adService
import icool.room.karaoke.idleUntil
import icool.room.karaoke.idleUntilPlaying
import icool.room.karaoke.queueSongs
import icool.room.karaoke.withPartyScreen
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import welnetec.com.usdk.UrekaSdk
import welnetec.com.usdk.model.adInSong

/** With ads on in the remote config the ad player binds, asks the ad server during songs and between them, and the queue plays on. */
@RunWith(RobolectricTestRunner::class)
class AdsTest {
    /**
     * The rule starts the venue server for each test.
     */
    @get:Rule
    val venueStandIn = VenueStandIn()
    private val venue get() = venueStandIn.server

    @Test
    fun withAdsOnABannerShowsDuringTheSongAndTheQueuePlaysOn() {
        venue.ads = mapOf("isActive" to true, "isActiveDefaultAds" to true, "hasVideo" to false, "ktvId" to "K1", "boxId" to "B1",
            "inSongBannerPeriod" to 60, "defaultAdsPeriod" to 60)
        UrekaSdk.inSong = adInSong("banner", "${venue.baseUrl}banner")
        withPartyScreen(venue) { screen, service ->
            // The player and the ad player are bound.
            assertEquals(2, shadowOf(RuntimeEnvironment.getApplication()).boundServiceConnections.size)
            val player = screen.viewModel.songRepository!!
            queueSongs(player, 2)
            // The in-song request carries ktvId and boxId from the ads config above.
            idleUntil { UrekaSdk.requests.any { it.startsWith("insong K1 B1 1 ") } }
            val ads = adService!!
            // The banner URL gets the ad service's sessionId as a query parameter.
            idleUntil { shadowOf(ads.webView).lastLoadedUrl == "${venue.baseUrl}banner?sessionId=${ads.sessionId}" }

            idleUntilPlaying(player, service, "A")
            (screen.supportFragmentManager.fragments.first { it is ControllerFragment } as ControllerFragment).binding.btnNextSong.performClick()
            idleUntilPlaying(player, service, "B")
            // B ends, its score clip plays and ends: the queue is done, and the screen between songs asks for its ad.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(181))
            idleUntil { service.mediaPlayer?.isPlaying == true }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(181))
            // The between-songs request is matched whole: "default", then ktvId and boxId.
            idleUntil { UrekaSdk.requests.any { it == "default K1 B1" } }
        }
    }

    @Test
    fun aVideoAdShowsAndPlaysDuringTheSongAndHidesWhenItEnds() {
        // With default ads off, only the in-song video ad is asked for.
        venue.ads = mapOf("isActive" to true, "isActiveDefaultAds" to false, "hasVideo" to true, "ktvId" to "K1", "boxId" to "B1",
            "inSongBannerPeriod" to 600, "defaultAdsPeriod" to 600)
        UrekaSdk.inSong = adInSong("video", "${venue.baseUrl}vast")
        withPartyScreen(venue) { screen, service ->
            val player = screen.viewModel.songRepository!!
            queueSongs(player, 1)
            idleUntilPlaying(player, service, "A")
            val ads = adService!!
            // The ad player loads and plays as time passes.
            fun idleOnUntil(condition: () -> Boolean) = idleUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); condition() }
            idleOnUntil { ads.playerView!!.visibility == View.VISIBLE && ads.player.isPlaying }

            // The ad's item ends: it is logged, and the view hidden.
            idleOnUntil { ShadowLog.getLogs().any { "analytics event_completed_video" in it.msg } }
            // Hidden as INVISIBLE, not GONE.
            assertEquals(View.INVISIBLE, ads.playerView!!.visibility)
            // The song goes on playing after the ad.
            idleUntilPlaying(player, service, "A")
        }
    }
}
