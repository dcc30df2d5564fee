package icool.room.karaoke.ui.component.playlists

import app.ui.BaseViewModel

/**
 * Empty view model that only inherits BaseViewModel behaviour.
 */
class PlaylistsViewModel : BaseViewModel() {

}
