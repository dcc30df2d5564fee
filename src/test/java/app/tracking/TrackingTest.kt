package app.tracking

import android.os.Looper
import app.session.RoomState
import icool.room.karaoke.VenueStandIn
import icool.room.karaoke.idleUntil
import icool.room.karaoke.idleUntilPlaying
import icool.room.karaoke.player.models.PlayerStatus
import icool.room.karaoke.queueSongs
import icool.room.karaoke.withPartyScreen
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import java.time.Duration
import ji.ObjectBoxHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * What is sung is recorded in the tracking store and the schedule sends it to the CMS; a guest's
 * issue report is kept. The store's native library exists for Linux x86_64 only: on Arm the store
 * does not open, and the app goes on without recording.
 */
@RunWith(RobolectricTestRunner::class)
class TrackingTest {
    @get:Rule
    val venueStandIn = VenueStandIn()
    private val venue get() = venueStandIn.server

    private fun post(path: String, body: String): String = HttpClient.newHttpClient().send(
        HttpRequest.newBuilder(URI("http://127.0.0.1:8081/$path")).POST(HttpRequest.BodyPublishers.ofString(body)).build(),
        HttpResponse.BodyHandlers.ofString()
    ).body()

    @Test
    fun aSungSongIsSentByTheScheduleAndAnIssueReportIsKept() {
        withPartyScreen(venue) { screen, service ->
            val player = screen.viewModel.songRepository!!
            queueSongs(player, 1)
            idleUntilPlaying(player, service, "A")
            // 181 s ends the 180 s song, which then counts as sung.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(181))
            idleUntil { player.playerInfo.status == PlayerStatus.SCORING }
            // As Home does once it knows the room's timeline.
            TrackingManager.instance.startTracking(screen)
            val report = post("reportIssue?sessionId=${RoomState.sessionId.takeLast(2)}", """{"issue":"mic","description":"no sound","createdDate":1,"issueDate":2}""")

            // Whether the tracking store opened decides what the app can do.
            if (ObjectBoxHolder.isInitialized()) {
                idleUntil { venue.received.any { it.startsWith("POST uploadRoomLog/uploadRoomSongLogData/") && "\"songId\":\"12\"" in it } }
                idleUntil { venue.received.any { it.startsWith("POST uploadRoomLog/uploadRoomSingerLogData/") && "\"singerId\":1" in it } }
                // Sent song records stay, marked as sent; singer records are removed once sent.
                idleUntil { TrackingManager.instance.songBox.value.all.single().isSent && TrackingManager.instance.singerBox.value.isEmpty }
                assertEquals("{\"isSuccess\":true}", report)
                assertEquals(listOf("mic"), TrackingManager.instance.issueBox.value.all.map { it.issue })
            } else {
                assertFalse(venue.received.any { it.startsWith("POST uploadRoomLog/") })
                // With no store the report is refused and nothing is sent.
                assertEquals("{\"isSuccess\":false}", report)
                // "amd64" is the JVM's name for x86_64, the one architecture the store's library
                // exists for.
                assertTrue(System.getProperty("os.arch") != "amd64")
            }
        }
    }
}
