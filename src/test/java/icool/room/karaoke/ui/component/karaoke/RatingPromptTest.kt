package icool.room.karaoke.ui.component.karaoke

import android.view.View
import events.EventBus
import events.PlaylistMediaSelectedEvent
import icool.room.karaoke.player.models.PlaylistMedia
import icool.room.karaoke.idleUntil
import icool.room.karaoke.startHome
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import icool.room.karaoke.VenueStandIn
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

/** After a song is chosen, the karaoke screen asks the rating server's question and sends the answer back. */
@RunWith(RobolectricTestRunner::class)
class RatingPromptTest {
    @get:Rule
    val venueStandIn = VenueStandIn()
    private val venue get() = venueStandIn.server


    @Test
    fun aChosenSongBringsTheServersQuestionAndTheStarsGoBack() {
        val home = startHome(venue)
        val karaoke = Robolectric.buildActivity(KaraokeActivity::class.java).setup()
        val screen = karaoke.get()

        EventBus.post(PlaylistMediaSelectedEvent(PlaylistMedia("p1", 0, songId = "10", songName = "Mưa", singerId = 1, singerName = "Anh", thumbnail = "", url = "")))
        idleUntil { screen.binding.layoutRating.visibility == View.VISIBLE }
        assertEquals("Âm thanh phòng hát thế nào?", screen.binding.tvQuestion.text.toString())
        assertEquals(5, screen.binding.ratingBar.numStars)
        assertTrue(venue.received.any { it.startsWith("GET rating/devices/5s/get-info/ROOM-01") })

        // Calling the listener with fromUser true stands for a touch; setting the rating in code
        // would report fromUser false.
        screen.binding.ratingBar.onRatingBarChangeListener.onRatingChanged(screen.binding.ratingBar, 4f, true)
        // The panel hides at once, before the upload is answered.
        assertEquals(View.GONE, screen.binding.layoutRating.visibility)
        idleUntil { venue.received.any { it.startsWith("POST rating/feedbacks/5s") } }
        val sent = venue.received.first { it.startsWith("POST rating/feedbacks/5s") }
        assertTrue(sent, sent.contains("\"stars\":4") && sent.contains("\"question_id\":\"q1\"") && sent.contains("\"id\":\"p1\""))

        // No star chosen: the server refuses it, and the code takes its failed-upload path (kept
        // for resending when the tracking store is open; logged either way).
        EventBus.post(PlaylistMediaSelectedEvent(PlaylistMedia("p2", 0, songId = "11", songName = "Nắng", singerId = 1, singerName = "Anh", thumbnail = "", url = "")))
        idleUntil { screen.binding.layoutRating.visibility == View.VISIBLE }
        screen.binding.ratingBar.onRatingBarChangeListener.onRatingChanged(screen.binding.ratingBar, 0f, true)
        idleUntil { ShadowLog.getLogsForTag("ICOOL").any { it.msg.startsWith("onUpdateRating()") && it.msg.contains("id='p2'") && it.msg.endsWith(" false") } }

        karaoke.pause().stop().destroy()
        home.pause().stop().destroy()
    }
}
