package app.karaoke.ui

import android.app.Presentation
import android.view.ViewGroup
import app.ui.listeners.HiltFragment

/**
 * A fragment shown on the box's second display (the TV) when it has one, through a Presentation;
 * without one, its view stays where the screen placed it.
 */
abstract class PresentationFragment : HiltFragment() {
    /**
     * Null when the box has no second display. It must be set before onStart for the view to move
     * there.
     */
    var presentation: Presentation? = null

    /** The Presentation's theme: full screen, no title. */
    val presentationTheme = android.R.style.Theme_Black_NoTitleBar_Fullscreen

    override fun initViews() {}

    override fun onStart() {
        super.onStart()
        presentation?.apply {
            (requireView().parent as? ViewGroup)?.removeView(requireView())
            setContentView(requireView())
            show()
        }
    }

    override fun onStop() {
        // Dismissed before super.onStop, while the view still belongs to it.
        presentation?.dismiss()
        super.onStop()
    }
}
