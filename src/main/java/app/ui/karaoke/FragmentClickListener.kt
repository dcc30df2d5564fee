package app.ui.karaoke

import android.view.View
import androidx.lifecycle.viewModelScope
import app.dialogs.UpdateDialog
import app.intro.updateIntro
import kotlinx.coroutines.launch

/** The info page's edit button (0) and intro update (1). */
class FragmentClickListener(private val fragment: InfoFragment, private val actionId: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (actionId) {
            0 -> fragment.setControlsEnabled(true)
            else -> {
                // Any actionId other than 0 opens the intro update.
                val dialog = UpdateDialog(fragment.requireContext())
                // The dialog is shown before its texts are set, and the empty version text leaves
                // that line blank.
                dialog.show()
                dialog.setTitleText("Cập nhật intro")
                dialog.setVersionText("")
                // The context is taken before launching, since requireContext throws once the
                // fragment is detached.
                val context = fragment.requireContext()
                fragment.viewModel.viewModelScope.launch {
                    updateIntro(fragment.viewModel, LyricsVisibilityUpdater(dialog), context)
                }
            }
        }
    }
}
