package icool.room.karaoke.ui.component.youtube

import app.ui.BaseViewModel
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The YouTube page's state; the app-wide providers come from BaseViewModel.
 */
class YoutubeViewModel : BaseViewModel() {

    /** Set while the list is dragged: pictures wait until it has settled, then load again. */
    val isImageLoadingPaused = AtomicBoolean(false)
}
