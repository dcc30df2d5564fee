/*
 * Two-argument callback that passes a status text to the dialog and shows or hides its close
 * control according to the flag.
 */
package app.ui.karaoke

import app.dialogs.UpdateDialog
import kotlin.jvm.internal.Lambda

class LyricsSetter(private val controller: UpdateDialog) : Lambda<Unit>(2), Function2<String, Boolean, Unit> {
    override fun invoke(content: String, isVisible: Boolean) {
        controller.setStatus(content)
        controller.setCloseVisible(isVisible)
    }
}
