/*
 * Presents a centred, non-cancellable full-screen dialog with cancel and continue buttons, using a
 * DeferredDownloadTask instance as its view holder. Init configures the window, inflates the
 * layout and checks that the required buttons exist. It wraps them with the root view and the
 * value 3 in that holder, then sizes a child view to the display and attaches listeners that
 * receive the dialog.
 */
package app.dialogs

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.viewbinding.ViewBindings
import app.core.DeferredDownloadTask
import app.karaoke.adapter.SwitchClickListener
import app.ui.listeners2.ContinueClickListener
import icool.room.karaoke.R

@SuppressLint("InflateParams")
class SessionDialog(context: Context, @JvmField val callback: (Boolean) -> Unit) : Dialog(context, R.style.FullScreenDialog) {
  lateinit var binding: DeferredDownloadTask

  init {
    val params = window!!.attributes.apply {
      gravity = Gravity.CENTER
      dimAmount = 0f
    }
    // Touches outside pass through to windows behind; dimming is flagged but with a zero amount,
    // so nothing behind is darkened.
    window!!.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
    window!!.attributes = params
    window!!.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
    window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    setTitle(null)
    // Back presses and outside taps do not dismiss the dialog.
    setCancelable(false)
    val view = layoutInflater.inflate(R.layout.session_dialog, null, false)
    val cancelButton = ViewBindings.findChildViewById<AppCompatButton>(view, R.id.btnCancel)
      ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.btnCancel))
    val continueButton = ViewBindings.findChildViewById<AppCompatButton>(view, R.id.btnContinue)
      ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.btnContinue))
    val layout = view as FrameLayout
    binding = DeferredDownloadTask(layout, cancelButton, continueButton, layout, 3)
    setContentView(binding.getFrameLayout())
    // The cast and sizing follow setContentView, so the view is attached and its FrameLayout
    // params can be rewritten to the display's pixel width and height.
    val groupView = binding.groupKey as FrameLayout
    groupView.layoutParams = (groupView.layoutParams as FrameLayout.LayoutParams).apply {
      width = context.resources.displayMetrics.widthPixels
      height = context.resources.displayMetrics.heightPixels
    }
    // Action handlers
    (binding.dataSource as AppCompatButton).setOnClickListener(ContinueClickListener(this, 9))
    (binding.extra as AppCompatButton).setOnClickListener(SwitchClickListener(this, 10))
  }
  companion object {
    const val DEFAULT_VALUE = 0
  }
}
