/*
 * Two-argument callback that passes a status text to the dialog and toggles its close control;
 * only when the flag is true does it also refresh the fragment's current and new database version
 * labels.
 */
package app.ui.karaoke

import app.dialogs.UpdateDialog
import app.session.RoomState
import kotlin.jvm.internal.Lambda

class LyricsVersionUpdater(private val controller: UpdateDialog, private val fragment: InfoFragment) : Lambda<Unit>(2), Function2<String, Boolean, Unit> {
    override fun invoke(content: String, isVisible: Boolean) {
        controller.setStatus(content)
        controller.setCloseVisible(isVisible)
        if (isVisible) {
            fragment.binding.tvCurrentDatabase.text = RoomState.roomInfo.songVersion
            // A newSongVersion of -1 is shown as "Unknown"; any other value, for example 42, is
            // shown as "42".
            fragment.binding.likeCountView.text = if (fragment.viewModel.newSongVersion == -1) "Unknown" else fragment.viewModel.newSongVersion.toString()
        }
    }
}
