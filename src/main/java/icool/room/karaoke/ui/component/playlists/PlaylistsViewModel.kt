package icool.room.karaoke.ui.component.playlists

import app.ui.BaseViewModel
import events.EventBus
import events.DeleteEvent
import events.PriorityEvent
import events.PlayNowEvent
import icool.room.karaoke.player.models.PlaylistMedia

/**
 * The playlist page's requests to the player, for the row at a position of the list it shows.
 */
class PlaylistsViewModel : BaseViewModel() {

    /** The playlist as the page shows it. */
    var items: List<PlaylistMedia> = emptyList()

    /** Plays the row's song now. */
    fun updatePlayingPlaylist(position: Int) = EventBus.post(PlayNowEvent(items[position].playlistId))

    /** Puts the row's song first in line. */
    fun changePlaylistOrder(position: Int) = EventBus.post(PriorityEvent(items[position].playlistId))

    /** Takes the row's song off the playlist. */
    fun removePlaylist(position: Int) = EventBus.post(DeleteEvent(items[position].playlistId))
}
