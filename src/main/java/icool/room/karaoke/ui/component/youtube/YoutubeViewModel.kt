package icool.room.karaoke.ui.component.youtube

import app.ui.BaseViewModel

/**
 * The YouTube page's state; the app-wide providers come from BaseViewModel.
 */
class YoutubeViewModel : BaseViewModel()
