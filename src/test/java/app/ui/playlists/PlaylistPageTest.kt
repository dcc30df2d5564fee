package app.ui.playlists

import androidx.recyclerview.widget.RecyclerView
import app.karaoke.adapter.PlaylistAdapter
import app.karaoke.adapter.PlaylistViewHolder
import app.karaoke.ui.PartyTemplateFragment
import icool.room.karaoke.R
import icool.room.karaoke.withPartyScreen
import icool.room.karaoke.idleUntil
import icool.room.karaoke.queueSongs
import org.junit.Assert.assertEquals
import icool.room.karaoke.VenueStandIn
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The playlist page over the queue: its count, first in line, delete and play now. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
class PlaylistPageTest {
    @get:Rule
    val venueStandIn = VenueStandIn()
    private val venue get() = venueStandIn.server


    @Test
    fun theQueueIsShownAndItsButtonsReorderDeleteAndPlay() {
        withPartyScreen(venue) { screen, _ ->
            // The screen's surface destroyed and made again, as when the box comes back from another app: one player takes the queue, not two.
            val surface = shadowOf((screen.supportFragmentManager.fragments.first { it is PartyTemplateFragment } as PartyTemplateFragment).binding.playerView).fakeSurfaceHolder
            // The callbacks are copied first, so one that adds or removes itself cannot break the
            // loop.
            surface.callbacks.toList().forEach { it.surfaceDestroyed(surface) }
            surface.callbacks.toList().forEach { it.surfaceCreated(surface) }
            val player = screen.viewModel.songRepository!!
            queueSongs(player, 3)
            screen.binding.navigation.playlistTab.performClick()
            val rows = screen.supportFragmentManager.fragments.first { it is PlaylistFragment }.requireView().findViewById<RecyclerView>(R.id.rcPlaylist)!!
            fun shown() = (rows.adapter as PlaylistAdapter).items.map { it.songName }
            fun row(name: String): PlaylistViewHolder {
                // The recycler binds only rows on screen, so the row is scrolled in first.
                rows.scrollToPosition(shown().indexOf(name))
                idleUntil { rows.findViewHolderForAdapterPosition(shown().indexOf(name)) != null }
                return rows.findViewHolderForAdapterPosition(shown().indexOf(name)) as PlaylistViewHolder
            }
            // A plays and stays at the top of the list; the count of 2 is B and C, the songs still
            // waiting.
            idleUntil { shown() == listOf("A", "B", "C") && screen.binding.navigation.playlistCount.text == "2" }

            // First order moves C straight after the playing A.
            row("C").binding.btnFirstOrder.performClick()
            idleUntil { shown() == listOf("A", "C", "B") }
            // Deleting B leaves the rest in order.
            row("B").binding.btnDelete.performClick()
            idleUntil { shown() == listOf("A", "C") }
            row("C").binding.btnPlayNow.performClick()
            idleUntil { player.playerInfo.playingSong?.songName == "C" }
            // The song played now goes to the top of the list.
            assertEquals("C", shown().first())
        }
    }
}
