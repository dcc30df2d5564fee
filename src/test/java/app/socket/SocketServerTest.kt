package app.socket

import app.mobileweb.MobileWebManager
import app.mobileweb.RemoteAppConfig
import com.google.gson.Gson
import icool.room.karaoke.createSurfaces
import icool.room.karaoke.database.ICOOLDatabase
import icool.room.karaoke.idleUntil
import icool.room.karaoke.models.Media
import icool.room.karaoke.models.MessageSocket
import icool.room.karaoke.models.VolumeInfo
import icool.room.karaoke.startHome
import icool.room.karaoke.ui.component.karaoke.KaraokeActivity
import io.socket.client.IO
import java.io.File
import java.util.Collections
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import venue.VenueServer

/** A phone on the room's socket.io server (port 3000), started by the party screen. */
@RunWith(RobolectricTestRunner::class)
class SocketServerTest {
    private val venue = VenueServer(File("stubs/venue/venue-data.json")).start()
    private val gson = Gson()

    @After
    fun stop() {
        venue.stop()
        System.clearProperty(RemoteAppConfig.CONFIG_SERVER_PROPERTY)
    }

    @Test
    fun aPhoneOfTheSessionEditsThePlaylistAndVolumeAnotherIsRefused() {
        val home = startHome(venue)
        val karaoke = Robolectric.buildActivity(KaraokeActivity::class.java).setup()
        val service = createSurfaces(karaoke.get().window.decorView)
        val player = karaoke.get().viewModel.songRepository!!
        val received = Collections.synchronizedList(mutableListOf<String>())
        val phone = IO.socket("http://127.0.0.1:3000", IO.Options().apply { transports = arrayOf("websocket") })
        for (event in listOf("EVENT_DATABASE", "EVENT_INVALID_SESSION_ID", "EVENT_INIT", "EVENT_UPDATE_PLAYLIST")) phone.on(event) { received += event }
        phone.connect()
        try {
            idleUntil { "EVENT_DATABASE" in received }
            val session = MobileWebManager.instance.getSessionSuffix()
            fun send(event: String, data: Any?, sessionId: String = session) = phone.emit(event, gson.toJson(MessageSocket(sessionId = sessionId, data = data)))

            send("EVENT_INIT", null, sessionId = if (session == "zz") "yy" else "zz")
            idleUntil { "EVENT_INVALID_SESSION_ID" in received }
            send("EVENT_INIT", null)
            idleUntil { "EVENT_INIT" in received }

            send("EVENT_INSERT_TO_PLAYLIST", Media("12", "Hẹn Ước Từ Hư Vô", 1, "Mỹ Tâm", "", "12.mp4"))
            idleUntil { service.mediaPlayer?.isPlaying == true }
            val playlistId = runBlocking { player.songRepository.getPlaylists() }.single { it.songId == "12" }.playlistId
            send("EVENT_TOGGLE_PAUSE", false)
            idleUntil { service.mediaPlayer?.isPlaying == false }

            send("EVENT_UPDATE_VOLUME", VolumeInfo(volume = 40, maxVolume = 100))
            idleUntil { player.volume.volume == 40 && "EVENT_UPDATE_PLAYLIST" in received }

            send("EVENT_DELETE_FROM_PLAYLIST", playlistId)
            idleUntil { runBlocking { player.songRepository.getPlaylists() }.none { it.songId == "12" } }
        } finally {
            phone.close()
            karaoke.pause().stop().destroy()
            home.pause().stop().destroy()
            // The next test starts on an empty song database.
            ICOOLDatabase.getInstance(home.get()).close()
        }
        assertEquals(null, karaoke.get().viewModel.songRepository)
    }
}
