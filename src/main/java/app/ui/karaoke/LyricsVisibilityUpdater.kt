/*
 * Two-argument callback that sends a status text to the dialog and makes its close control visible
 * only when the flag is true.
 */
package app.ui.karaoke

import app.dialogs.UpdateDialog
import kotlin.jvm.internal.Lambda

class LyricsVisibilityUpdater(private val controller: UpdateDialog) : Lambda<Unit>(2), Function2<String, Boolean, Unit> {
    override fun invoke(content: String, isVisible: Boolean) {
        controller.setStatus(content)
        controller.setCloseVisible(isVisible)
    }
}
