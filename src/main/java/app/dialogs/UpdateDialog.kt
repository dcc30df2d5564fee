/*
 * Displays a centred, non-cancellable update status dialog whose title, version, status text and
 * close button are driven by setters after construction. Init configures a transparent full-screen
 * window, inflates the layout and resolves each required child by ID into a hand-built binding. It
 * also hooks the close button to a listener that receives the dialog. The setters depend on that
 * binding, which init always assigns.
 */
package app.dialogs

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import app.ui.listeners2.DialogClickListener
import icool.room.karaoke.databinding.UpdateDialogBinding
import icool.room.karaoke.R

@SuppressLint("SetTextI18n", "InflateParams")
class UpdateDialog(context: Context) : Dialog(context, R.style.FullScreenDialog) {
  lateinit var binding: UpdateDialogBinding

  init {
    val params = window!!.attributes.apply {
      dimAmount = 0f
      gravity = Gravity.CENTER
    }
    window?.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
    window?.attributes = params
    window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    window?.setBackgroundDrawableResource(android.R.color.transparent)
    setTitle(null)
    // Back presses and outside taps do not close the dialog.
    setCancelable(false)
    val view = layoutInflater.inflate(R.layout.update_dialog, null, false)
    val closeButton = ViewBindings.findChildViewById<ImageButton>(view, R.id.btnClose)
      ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.btnClose))
    val statusText = ViewBindings.findChildViewById<TextView>(view, R.id.tvStatusUpdate)
      ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tvStatusUpdate))
    val titleText = ViewBindings.findChildViewById<TextView>(view, R.id.tvTitleUpdate)
      ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tvTitleUpdate))
    val versionText = ViewBindings.findChildViewById<TextView>(view, R.id.tvVersionUpdate)
      ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tvVersionUpdate))
    val layout = view as FrameLayout
    binding = UpdateDialogBinding(layout, closeButton, statusText, titleText, versionText)
    setContentView(layout)
    // Action handlers
    (binding.btnClose as ImageButton).setOnClickListener(DialogClickListener(this, 9))
  }
  /**
   * Like the other setters, this touches a view, so call it on the main thread.
   */
  fun setStatus(content: String) {
    (binding.tvStatusUpdate as TextView).text = content
  }
  /**
   * Appends a colon and a space, so "Version" shows as "Version: " and a null argument shows as
   * "null: ".
   */
  fun setTitleText(content: String?) {
    (binding.tvTitleUpdate as TextView).text = "$content: "
  }
  fun setVersionText(content: String) {
    (binding.tvVersionUpdate as TextView).text = content
  }
  /**
   * Hiding uses INVISIBLE rather than GONE, so the button keeps its space and the surrounding
   * layout does not shift.
   */
  fun setCloseVisible(visible: Boolean) {
    (binding.btnClose as ImageButton).visibility = if (visible) View.VISIBLE else View.INVISIBLE
  }
  companion object {
    const val DEFAULT_VALUE = 0
  }
}
