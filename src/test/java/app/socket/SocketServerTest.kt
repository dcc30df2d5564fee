package app.socket

import app.mobileweb.MobileWebManager
import com.google.gson.Gson
import icool.room.karaoke.withPartyScreen
import icool.room.karaoke.idleUntil
import icool.room.karaoke.models.Media
import icool.room.karaoke.models.MessageSocket
import icool.room.karaoke.models.VolumeInfo
import io.socket.client.IO
import java.util.Collections
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import icool.room.karaoke.VenueStandIn
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A phone on the room's socket.io server (port 3000), started by the party screen. */
@RunWith(RobolectricTestRunner::class)
class SocketServerTest {
    @get:Rule
    val venueStandIn = VenueStandIn()
    private val venue get() = venueStandIn.server
    private val gson = Gson()


    @Test
    fun aPhoneOfTheSessionEditsThePlaylistAndVolumeAnotherIsRefused() {
        // withPartyScreen hands back the screen once it is closed.
        val closed = withPartyScreen(venue) { screen, service ->
            val player = screen.viewModel.songRepository!!
            val received = Collections.synchronizedList(mutableListOf<String>())
            // WebSocket only, without the polling transport.
            val phone = IO.socket("http://127.0.0.1:3000", IO.Options().apply { transports = arrayOf("websocket") })
            for (event in listOf("EVENT_DATABASE", "EVENT_INVALID_SESSION_ID", "EVENT_INIT", "EVENT_UPDATE_PLAYLIST")) phone.on(event) { received += event }
            val playerInfos = Collections.synchronizedList(mutableListOf<String>())
            phone.on("EVENT_PLAYER_INFO") { playerInfos += it[0].toString() }
            phone.connect()
            try {
                // The server sends the database event as soon as a phone connects, so that event
                // shows the link is up.
                idleUntil { "EVENT_DATABASE" in received }
                val session = MobileWebManager.instance.getSessionSuffix()
                // Each message is a JSON string of a MessageSocket, carrying the session suffix.
                fun send(event: String, data: Any?, sessionId: String = session) = phone.emit(event, gson.toJson(MessageSocket(sessionId = sessionId, data = data)))

                // A suffix that cannot be the real one is answered with the invalid-session event.
                send("EVENT_INIT", null, sessionId = if (session == "zz") "yy" else "zz")
                idleUntil { "EVENT_INVALID_SESSION_ID" in received }
                send("EVENT_INIT", null)
                idleUntil { "EVENT_INIT" in received }

                send("EVENT_INSERT_TO_PLAYLIST", Media("12", "Hẹn Ước Từ Hư Vô", 1, "Mỹ Tâm", "", "12.mp4"))
                idleUntil { service.mediaPlayer?.isPlaying == true && playerInfos.lastOrNull()?.contains("\"isPlaying\":true") == true }
                val playlistId = runBlocking { player.songRepository.getPlaylists() }.single { it.songId == "12" }.playlistId
                // false asks for pause; the player info sent to phones follows it.
                send("EVENT_TOGGLE_PAUSE", false)
                idleUntil { service.mediaPlayer?.isPlaying == false && playerInfos.last().contains("\"isPlaying\":false") }

                send("EVENT_UPDATE_VOLUME", VolumeInfo(volume = 40, maxVolume = 100))
                // Both waits go in one condition: the new volume, and a playlist update sent to
                // the phone.
                idleUntil { player.volume.volume == 40 && "EVENT_UPDATE_PLAYLIST" in received }

                // Deleting goes by playlist id, not song id.
                send("EVENT_DELETE_FROM_PLAYLIST", playlistId)
                idleUntil { runBlocking { player.songRepository.getPlaylists() }.none { it.songId == "12" } }
            } finally {
                // Closed even on failure, so the socket does not outlive the screen.
                phone.close()
            }
        }
        // Closing the screen clears its player.
        assertEquals(null, closed.viewModel.songRepository)
    }
}
