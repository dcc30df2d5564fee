package app.media

import icool.room.karaoke.player.models.PlaylistMedia
import icool.room.karaoke.ui.component.presentation.PlayerViewModel

/**
 * The title's next refresh, 20 seconds after the last: the two kinds alternate, kind 1 (after a
 * refresh that read the queue) showing the next song alone, kind 4 reading the queue again.
 */
class ScheduleTitleTask(
    private val viewModel: PlayerViewModel,
    private val nextMedia: PlaylistMedia,
    private val onComplete: (String?, String?, Int) -> Unit,
    private val kind: Int
) : Runnable {
    override fun run() {
        // Any other kind does nothing. The flag alone separates the two refreshes.
        when (kind) {
            1 -> viewModel.scheduleTitle(nextMedia, false, onComplete)
            4 -> viewModel.scheduleTitle(nextMedia, true, onComplete)
        }
    }
}
