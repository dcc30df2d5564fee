/*
 * Shows a non-cancellable, full-screen loading overlay pinned to the top of the screen; the window
 * is set up once in init and stretched to match the parent again on every start.
 */
package app.dialogs

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import icool.room.karaoke.R

class LoadingDialog(context: Context) : Dialog(context, R.style.FullScreenDialog) {
  init {
    val params = window!!.attributes.apply {
      gravity = Gravity.TOP
      dimAmount = 0f
    }
    window!!.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
    window!!.attributes = params
    window!!.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    setTitle(null)
    setCancelable(false)
    setContentView(R.layout.loading_dialog)
  }
  override fun onStart() {
    super.onStart()
    // Re-applied here so the full-screen size still holds once the window is actually shown.
    window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
  }
}
