package app.karaoke.server

import android.util.Base64
import app.mobileweb.DatabaseManager
import app.mobileweb.FetchErrorHandler
import app.mobileweb.RemoteAppConfig
import app.mobileweb.RemoteConfigFetcher
import app.network.HttpFetcher
import com.google.gson.Gson
import icool.room.karaoke.database.ICOOLDatabase
import icool.room.karaoke.models.CMSInfo
import icool.room.karaoke.models.MediaSource
import icool.room.karaoke.models.SearchType
import java.net.ServerSocket
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import icool.room.karaoke.VenueStandIn
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import resource.ResourceErrorHandler
import resource.ResourceSuccessHandler

/** The app's own clients against the stand-in of the venue's servers. */
@RunWith(RobolectricTestRunner::class)
class VenueClientsTest {
    private val context = RuntimeEnvironment.getApplication()
    @get:Rule
    val venueStandIn = VenueStandIn()
    private val venue get() = venueStandIn.server


    @Test
    fun configIsFetchedAndStoredAsTheRoomsConfig() {
        // Set before RemoteAppConfig.instance is read, so the config fetch goes to the venue
        // server. The trailing slash is dropped.
        System.setProperty(RemoteAppConfig.CONFIG_SERVER_PROPERTY, venue.baseUrl.trimEnd('/'))
        val config = RemoteAppConfig.instance
        config.initialize(context, "Q1", "05")
        // Before any fetch the list holds the one default server.
        assertEquals(listOf("http://song-server.example:8080/"), config.localServerUrls)

        val done = CountDownLatch(1)
        var result: Boolean? = null
        // Either handler counts the latch down, so await returns on failure too. result tells the
        // two apart.
        val onResult = { success: Boolean -> result = success; done.countDown() }
        val holder = config.getConfigHolder()
        holder.resourceRemoteRepository.load(
            ResourceSuccessHandler(holder, RemoteConfigFetcher(config, onResult)),
            ResourceErrorHandler(holder, FetchErrorHandler(onResult)),
        )
        // The fetch answers on another thread; this waits up to 10 s for it.
        assertTrue(done.await(10, TimeUnit.SECONDS))
        assertEquals(true, result)
        // The fetched config replaces the default server with the venue's, without its trailing
        // slash.
        assertEquals(listOf(venue.baseUrl.trimEnd('/')), config.localServerUrls)
        assertEquals(venue.baseUrl, config.ratingInfo.url)
        assertTrue(venue.received.any { it.startsWith("GET api/config") })
    }

    @Test
    fun clustersSongVersionAndDumpComeThroughTheClients() = runBlocking {
        val cms = CMSProvider().apply { createClient(CMSInfo(venue.baseUrl, "room:room")) }
        assertEquals(listOf("Q1", "Q3"), cms.getClusters(Gson()).map { it.idCluster })

        val songServer = LocalServerProvider().apply { updateServers(listOf(venue.baseUrl)) }
        assertEquals(3, songServer.getSongVersion())
        // Asks for the dump of version 3, the one reported just above.
        val dump = songServer.getDatabaseSQL(context, 3L)!!
        val database = DatabaseManager(context)
        assertTrue(database.updateSong(dump.bufferedReader()))
        // An unaccented query finds the accented name.
        assertEquals(listOf("Hẹn Ước Từ Hư Vô"), database.doSearch("hen", SearchType.SEARCH_SONG, MediaSource.LOCAL_SERVER).map { it.songName })
        // Closed so the next test opens the database fresh.
        ICOOLDatabase.getInstance(context).close()

        // The query goes as Base64, as the karaoke screen sends it.
        assertEquals(listOf("Lạc Trôi Karaoke"), songServer.search(Base64.encodeToString("lac".toByteArray(), Base64.DEFAULT)).map { it.songName })
    }

    @Test
    fun unreachableServerIsDisabledAndAnswersNothing() = runBlocking {
        // Port 0 binds a free port, and the socket closes at the end of use, so nothing listens
        // there.
        val closedPort = ServerSocket(0).use { it.localPort }
        val songServer = LocalServerProvider().apply { updateServers(listOf("http://127.0.0.1:$closedPort/")) }
        // -1 is the answer when no server can be reached.
        assertEquals(-1, songServer.getSongVersion())
        assertTrue(songServer.search("em").isEmpty())
        assertFalse(songServer.hasEnabledServer())
        val cms = CMSProvider().apply { createClient(CMSInfo("http://127.0.0.1:$closedPort/", "room:room")) }
        assertTrue(cms.getClusters(Gson()).isEmpty())
        // A failed config fetch ends its fetcher's worker as an answered one does.
        val fetcher = HttpFetcher("http://127.0.0.1:$closedPort/api/config")
        // The handlers do nothing; only the worker's end is checked.
        fetcher.load({}, {})
        // awaitTermination is true only after shutdown, so the fetcher shuts its executor down
        // after a failure too.
        assertTrue(fetcher.executor.awaitTermination(10, TimeUnit.SECONDS))
        // A search its caller gives up on leaves a server that is slow to answer enabled.
        ServerSocket(0).use { silent ->
            val slowServer = LocalServerProvider().apply { updateServers(listOf("http://127.0.0.1:${silent.localPort}/")) }
            // withTimeoutOrNull cancels the search after 500 ms and returns null.
            assertNull(withTimeoutOrNull(500) { slowServer.search("em") })
            // A cancelled search does not count as a failed server.
            assertTrue(slowServer.hasEnabledServer())
        }
    }
}
