/*
 * Builds a centred, non-cancellable full-screen dialog holding a password field with cancel and OK
 * buttons. The init block configures the window, inflates the layout, looks up each required child
 * by ID and builds the binding by hand. It then attaches click listeners, which receive the dialog
 * itself; the constructor's callback is kept as a public JVM field.
 */
package app.dialogs

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.viewbinding.ViewBindings
import app.ui.listeners2.DialogClickListener
import app.ui.listeners2.OkClickListener
import icool.room.karaoke.databinding.RestartDialogBinding
import icool.room.karaoke.R

@SuppressLint("InflateParams")
class RestartDialog(context: Context, @JvmField val callback: (Boolean) -> Unit) : Dialog(context) {
  lateinit var binding: RestartDialogBinding
  init {
    val params = window!!.attributes.apply {
      dimAmount = 0f
      gravity = Gravity.CENTER
    }
    // Touches outside the window pass through to windows behind, and FLAG_DIM_BEHIND with a dim
    // amount of zero leaves the background undarkened.
    window?.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
    window?.attributes = params
    window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    // A transparent window background lets only the layout's own drawables show.
    window?.setBackgroundDrawableResource(android.R.color.transparent)
    setTitle(null)
    setCancelable(false)
    val view = layoutInflater.inflate(R.layout.restart_dialog, null, false)
    // Each lookup fails fast with the resource name of the missing ID, so a layout edit that drops
    // a view breaks at construction rather than later on a click.
    val cancelButton = ViewBindings.findChildViewById<AppCompatButton>(view, R.id.btnCancel)
      ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.btnCancel))
    val okButton = ViewBindings.findChildViewById<AppCompatButton>(view, R.id.btnOK)
      ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.btnOK))
    val passwordText = ViewBindings.findChildViewById<EditText>(view, R.id.edtPassReset)
      ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.edtPassReset))
    val layout = view as FrameLayout
    binding = RestartDialogBinding(layout, cancelButton, okButton, passwordText, layout)
    setContentView(binding.root as FrameLayout)
    // Action handlers
    (binding.btnCancel as AppCompatButton).setOnClickListener(DialogClickListener(this, 7))
    (binding.btnOK as AppCompatButton).setOnClickListener(OkClickListener(this, 5))
  }
  companion object {
    const val DEFAULT_VALUE = 0
  }
}
