package app.mobileweb

import androidx.lifecycle.viewModelScope
import app.player.PlayerManagerImpl
import app.session.RoomState
import app.socket.SocketBroadcaster
import icool.room.karaoke.database.ICOOLDatabase
import icool.room.karaoke.startHome
import java.io.File
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import java.util.zip.ZipInputStream
import kotlinx.coroutines.runBlocking
import net.lingala.zip4j.core.ZipFile
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import icool.room.karaoke.VenueStandIn
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The phones' web server on port 8081, as the party screen starts it: pages, redirects and the API. */
@RunWith(RobolectricTestRunner::class)
class MobileWebServerTest {
    @get:Rule
    val venueStandIn = VenueStandIn()
    private val venue get() = venueStandIn.server
    /**
     * Redirects are not followed, so each test sees the Location header itself.
     */
    private val http = HttpClient.newBuilder().followRedirects(HttpClient.Redirect.NEVER).build()

    @After
    fun stop() {
        // Frees port 8081 for the next test; the server is null if it never started.
        MobileWebManager.instance.server?.stop(0, 0)
    }

    private fun get(path: String, method: String = "GET"): HttpResponse<String> = http.send(
        HttpRequest.newBuilder(URI("http://127.0.0.1:8081/$path")).method(method, HttpRequest.BodyPublishers.noBody()).build(),
        HttpResponse.BodyHandlers.ofString()
    )

    @Test
    fun theRoutesAnswerFromTheAppAndAWrongSessionIsRefused() {
        val controller = startHome(venue)
        val home = controller.get()
        val model = home.viewModel
        runBlocking { model.databaseManager.updateSong(model.localServerProvider.getDatabaseSQL(home, 3L)!!.bufferedReader()) }
        // The pages are unpacked from the app's assets, as the party screen does.
        File(home.filesDir, "mobile_web.zip").also { home.assets.open("mobile_web.zip").copyTo(it.outputStream()) }
            .let { ZipFile(it).extractAll(home.filesDir.absolutePath) }
        // With no party screen running, the player the server talks to is built by hand.
        val player = PlayerManagerImpl(model.viewModelScope, model.localPreferences, model.databaseManager, model.posProvider, model.localServerProvider, SocketBroadcaster(model.jsonMapper, model.databaseManager))
        val manager = MobileWebManager.instance
        MobileWebServerTask(manager, 8081, home.filesDir.absolutePath, player, model.localServerProvider, home, model.databaseManager).run()
        // Phones address the room by the last two characters of the session id, both as a path and
        // as the sessionId parameter.
        val session = RoomState.sessionId.takeLast(2)

        assertTrue(get("$session").body().contains("<h1>ICOOL</h1>"))
        // A path with a segment before or after the session is sent back to the bare session page.
        assertEquals("/$session", get("0/$session").headers().firstValue("Location").get())
        assertEquals("/$session", get("$session/anything").headers().firstValue("Location").get())
        assertTrue(get("getInfo").body().contains("\"code\":\"${RoomState.roomInfo.code}\""))
        assertTrue(get("getPlayerInfo").body().contains("\"status\""))
        assertEquals("[\"Hẹn Ước Từ Hư Vô\"]", get("getSuggestions?sessionId=$session&query=hen").body())
        assertTrue(get("doSearch?sessionId=$session&query=anh&searchType=SEARCH_SONG&mediaSource=LOCAL_SERVER").body().contains("Anh Nhớ Em"))
        assertTrue(get("singerTrendings?sessionId=$session").body().contains("Anh Tú"))
        assertTrue(get("searchYoutube?sessionId=$session&query=lac").body().contains("Lạc Trôi Karaoke"))
        assertEquals("{\"isSuccess\":true}", get("alertService?sessionId=$session", "POST").body())
        // The song database comes as a zip of database.db.
        val zip = http.send(HttpRequest.newBuilder(URI("http://127.0.0.1:8081/fetchDatabase?sessionId=$session")).build(), HttpResponse.BodyHandlers.ofInputStream())
        assertEquals("database.db", ZipInputStream(zip.body()).use { it.nextEntry!!.name })
        // A database written a few minutes after the archive was packed is packed again once the archive is ten minutes old.
        val archive = File(home.filesDir, RoomState.roomInfo.songVersion + ".zip")
        // The archive is 20 minutes old and the database 15, so the database was written 5 minutes
        // after packing, and the archive is past ten minutes.
        archive.setLastModified(System.currentTimeMillis() - 20 * 60_000)
        File(home.filesDir, "database.db").setLastModified(System.currentTimeMillis() - 15 * 60_000)
        get("fetchDatabase?sessionId=$session")
        // Repacked within the last minute.
        assertTrue(System.currentTimeMillis() - archive.lastModified() < 60_000)

        // A suffix that can never equal the real one.
        val wrong = if (session == "zz") "yy" else "zz"
        listOf("getSuggestions", "doSearch", "fetchDatabase").forEach {
            assertEquals(it, "SessionId is not correct!", get("$it?sessionId=$wrong").body())
        }
        // Apart from the body, a wrong session gets 400 here and on reportIssue, but 401 on
        // getIssues.
        assertEquals(400, get("fetchDatabase?sessionId=$wrong").statusCode())
        assertEquals(400, get("reportIssue?sessionId=$wrong", "POST").statusCode())
        assertEquals(401, get("getIssues?sessionId=$wrong").statusCode())
        controller.pause().stop().destroy()
        ICOOLDatabase.getInstance(home).close()
    }
}
