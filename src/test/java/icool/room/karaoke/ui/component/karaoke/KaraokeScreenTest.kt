package icool.room.karaoke.ui.component.karaoke

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import app.handwriting.ui.HandwritingFragment
import app.handwriting.ui.KeyboardFragment
import app.icool.grid.IcoolFragment
import com.google.mlkit.vision.digitalink.DigitalInkRecognition
import app.karaoke.adapter.IcoolViewHolder
import app.karaoke.adapter.MediaAdapter
import app.karaoke.adapter.SingerAdapter
import app.karaoke.adapter.SingerViewHolder
import app.karaoke.adapter.YoutubeSongAdapter
import app.karaoke.adapter.YoutubeViewHolder
import app.singer.SingerFragment
import app.youtube.YoutubeFragment
import events.EventBus
import events.MediaEngineEvent
import icool.room.karaoke.R
import icool.room.karaoke.idleUntil
import icool.room.karaoke.models.MediaSource
import icool.room.karaoke.models.NavigationItem
import icool.room.karaoke.withKaraokeOverHome
import java.time.Duration
import java.util.TimeZone
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import icool.room.karaoke.VenueStandIn
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The karaoke screen's search: keyboard, suggestions, the ICOOL grid, singers and YouTube, and choosing a song. */
@RunWith(RobolectricTestRunner::class)
class KaraokeScreenTest {
    @get:Rule
    val venueStandIn = VenueStandIn()
    private val venue get() = venueStandIn.server
    private val chosen = mutableListOf<MediaEngineEvent>()
    /**
     * JUnit makes a new instance per test, so each test collects only its own chosen songs until
     * stop() disposes the subscription.
     */
    private val subscription = EventBus.createFlow(MediaEngineEvent::class.java).subscribe { chosen += it }

    @After
    fun stop() {
        subscription.dispose()
    }

    /** The karaoke screen over Home, over the songs the song server's dump holds. */
    private fun withKaraokeScreen(test: (KaraokeActivity) -> Unit) {
        withKaraokeOverHome(venue, { home ->
            val model = home.viewModel
            // Filled before the karaoke screen opens, so its searches find the dump's songs; with
            // no dump the !! throws.
            runBlocking { model.databaseManager.updateSong(model.localServerProvider.getDatabaseSQL(home, 3L)!!.bufferedReader()) }
        }, test)
    }

    /**
     * Throws NoSuchElementException when no fragment of that type is attached.
     */
    private inline fun <reified T> KaraokeActivity.page(): T = supportFragmentManager.fragments.first { it is T } as T

    private fun <T : RecyclerView.ViewHolder> RecyclerView.holder(position: Int): T {
        // A holder exists only once its row is laid out, so this waits for it.
        idleUntil { findViewHolderForAdapterPosition(position) != null }
        @Suppress("UNCHECKED_CAST")
        return findViewHolderForAdapterPosition(position) as T
    }

    /**
     * Depth first in child order; a subgroup's miss becomes null so the search goes on to later
     * children.
     */
    private fun ViewGroup.key(text: String): View = (0 until childCount).map { getChildAt(it) }.firstNotNullOfOrNull {
        if (it is Button && it.text == text) it else (it as? ViewGroup)?.let { group -> runCatching { group.key(text) }.getOrNull() }
    } ?: throw NoSuchElementException(text)

    @Test
    fun typedKeysBringSuggestionsAndTheChosenOneFillsTheGridWhoseSongsGoToThePlaylist() = withKaraokeScreen { screen ->
        val keyboard = screen.supportFragmentManager.findFragmentById(R.id.keyboardContainer)!!.requireView() as ViewGroup
        for (letter in listOf("h", "e", "n")) {
            // Only the press is sent: the keyboard's keys act on ACTION_DOWN.
            keyboard.key(letter).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        }
        // The query changes at once, before any idling.
        assertEquals("hen", screen.viewModel.query.value)
        idleUntil { screen.binding.suggestionList.visibility == View.VISIBLE }
        assertEquals("Hẹn Ước Từ Hư Vô", screen.suggestionAdapter!!.getItem(0))

        screen.binding.suggestionList.performItemClick(null, 0, 0)
        assertEquals(View.INVISIBLE, screen.binding.suggestionList.visibility)
        val grid = screen.page<IcoolFragment>()
        val songs = grid.requireView().findViewById<RecyclerView>(R.id.rcICOOL)!!
        idleUntil { (songs.adapter as MediaAdapter).items.map { it.songName } == listOf("Hẹn Ước Từ Hư Vô") }
        // The search ends by clearing the suggestions its query change brought back.
        idleUntil { screen.binding.suggestionList.visibility == View.INVISIBLE && screen.viewModel.searchLoadingState.value == false }

        val row = songs.holder<IcoolViewHolder>(0)
        row.binding.cardViewSong.performClick()
        assertEquals(View.VISIBLE, row.binding.selectedLayout.visibility)
        row.binding.btnSelect.performClick()
        row.binding.cardViewSong.performClick()
        row.binding.btnFirstOrder.performClick()
        // Select adds song 12 at the end (false); first order puts it at the front (true).
        assertEquals(listOf("12" to false, "12" to true), chosen.map { it.media.songId to it.isFirst })
        // After a first order the row's selection layout closes.
        assertEquals(View.INVISIBLE, row.binding.selectedLayout.visibility)
    }

    @Test
    fun aQueryWithNoSongOffersYoutubeWhoseResultsComeFromTheSongServer() = withKaraokeScreen { screen ->
        screen.viewModel.query.value = "Lạc Trôi"
        // The query is set directly rather than typed; the search key also acts on the press.
        screen.findViewById<View>(R.id.btnKeySearch)!!.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        val grid = screen.page<IcoolFragment>().requireView()
        val switch = grid.findViewById<View>(R.id.btnSwitchYoutube)!!
        idleUntil { switch.visibility == View.VISIBLE }

        switch.performClick()
        assertEquals(NavigationItem.Youtube.ordinal, screen.binding.pager.currentItem)
        assertTrue(screen.binding.navigation.youtubeTab.isActivated)
        val videos = screen.page<YoutubeFragment>().binding.rcYoutube
        idleUntil { (videos.adapter as YoutubeSongAdapter).items.map { it.songName } == listOf("Lạc Trôi Karaoke") }
        assertTrue(venue.received.any { it.startsWith("POST searchYoutubeNew") })

        val row = videos.holder<YoutubeViewHolder>(0)
        row.binding.cardViewSong.performClick()
        row.binding.btnFirstOrder.performClick()
        assertEquals(listOf("yt-002" to true), chosen.map { it.media.songId to it.isFirst })
        assertEquals(MediaSource.YOUTUBE, chosen.single().media.mediaSource)
    }

    @Test
    fun theScreenFollowsTheNetworkBetweenTheSongsOnTheBoxAndTheSongServer() = withKaraokeScreen { screen ->
        val manager = screen.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Kept so the network can be brought back after going offline.
        @Suppress("DEPRECATION") val network = manager.activeNetworkInfo
        val connectivity = shadowOf(manager)
        val youtubeTab = screen.binding.navigation.youtubeTab
        screen.viewModel.openYoutube(false)
        // A null active network means offline.
        connectivity.setActiveNetworkInfo(null)
        @Suppress("DEPRECATION") screen.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        idleUntil { screen.viewModel.mediaSource == MediaSource.ICOOL }
        assertEquals(View.INVISIBLE, youtubeTab.visibility)
        assertEquals(NavigationItem.ICOOL.ordinal, screen.binding.pager.currentItem)

        connectivity.setActiveNetworkInfo(network)
        @Suppress("DEPRECATION") screen.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        idleUntil { screen.viewModel.mediaSource == MediaSource.LOCAL_SERVER }
        assertEquals(View.VISIBLE, youtubeTab.visibility)
    }

    @Test
    fun theGridsThumbnailsLoadThroughTheAppsGlideModuleAndTheStartSetTheTimeZone() = withKaraokeScreen { screen ->
        screen.viewModel.search("hen")
        // Frames pass, so the grid's picture views are drawn with their size and ask for their pictures.
        idleUntil {
            // The clock must move for frames to be drawn; idleUntil alone runs only work already
            // due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            // An OkHttp user agent shows the picture came through the app's Glide module rather
            // than Glide's default HttpURLConnection loader.
            venue.userAgents["viewImage"]?.startsWith("okhttp/") == true
        }
        // The default time zone is set by the app's start, not by this test.
        assertEquals("Asia/Ho_Chi_Minh", TimeZone.getDefault().id)
    }

    @Test
    fun aSingerTappedShowsTheirSongs() = withKaraokeScreen { screen ->
        screen.binding.navigation.singerTab.performClick()
        assertEquals(NavigationItem.Singer.ordinal, screen.binding.pager.currentItem)
        val singers = screen.page<SingerFragment>().binding.singerFoundList
        idleUntil { (singers.adapter as SingerAdapter).singers.any { it.singerName == "Anh Tú" } }

        // Found by name, since the singers' order is the adapter's.
        val index = (singers.adapter as SingerAdapter).singers.indexOfFirst { it.singerName == "Anh Tú" }
        // The ripple layout hands its click listener and taps to the view it wraps.
        singers.holder<SingerViewHolder>(index).binding.cardViewSinger.getChildAt(0).performClick()
        idleUntil { screen.binding.pager.currentItem == NavigationItem.ICOOL.ordinal }
        val songs = screen.page<IcoolFragment>().requireView().findViewById<RecyclerView>(R.id.rcICOOL)!!
        idleUntil { (songs.adapter as MediaAdapter).items.map { it.songName } == listOf("Anh Nhớ Em") }
    }

    @Test
    fun aHandwrittenTextChosenRunsTheSearchAsTypedTextDoes() = withKaraokeScreen { screen ->
        DigitalInkRecognition.candidates.clear()
        // The candidates are shared by every test, so they are cleared before and after.
        DigitalInkRecognition.candidates += "hen"
        // The draw key acts on ACTION_UP, unlike the letter keys.
        screen.findViewById<View>(R.id.btnKeyDraw)!!.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0))
        idleUntil { screen.supportFragmentManager.findFragmentById(R.id.keyboardContainer) is HandwritingFragment }
        val pad = screen.supportFragmentManager.findFragmentById(R.id.keyboardContainer) as HandwritingFragment
        // Its view made again, as on a return from the back stack, still recognises.
        screen.supportFragmentManager.beginTransaction().detach(pad).commitNow()
        screen.supportFragmentManager.beginTransaction().attach(pad).commitNow()
        // The canvas must be laid out to take strokes.
        idleUntil { pad.binding.canvasIME.isLaidOut }
        // One stroke of three points: (10,10), (20,20), (30,30).
        fun draw() = listOf(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to 20f, MotionEvent.ACTION_UP to 30f).forEach { (action, at) ->
            pad.binding.canvasIME.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at, at, 0))
        }

        draw()
        val suggestions = pad.binding.rcSuggestionChar
        idleUntil { pad.suggestionAdapter.handwritingSuggestions == listOf("hen") }
        // The recognizer was asked about the stroke drawn, point by point.
        assertEquals(listOf(10f, 20f, 30f), DigitalInkRecognition.asked.last().strokes.single().points.map { it.x })

        pad.binding.btnResetCanvas.performClick()
        // Reset empties the suggestions at once, without idling.
        assertTrue(pad.suggestionAdapter.handwritingSuggestions.isEmpty())
        draw()
        // After a reset the recognizer is asked about the new stroke alone, not the earlier one
        // too.
        assertEquals(1, DigitalInkRecognition.asked.last().strokes.size)
        suggestions.holder<RecyclerView.ViewHolder>(0).itemView.findViewById<View>(R.id.tvSuggestionChar)!!.performClick()
        // Choosing a suggestion puts the typing keyboard back.
        idleUntil { screen.supportFragmentManager.findFragmentById(R.id.keyboardContainer) is KeyboardFragment }
        assertEquals("hen", screen.viewModel.query.value)
        val songs = screen.page<IcoolFragment>().requireView().findViewById<RecyclerView>(R.id.rcICOOL)!!
        idleUntil { (songs.adapter as MediaAdapter).items.map { it.songName } == listOf("Hẹn Ước Từ Hư Vô") }
        DigitalInkRecognition.candidates.clear()
    }
}
