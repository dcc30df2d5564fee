/*
 * Shows a full-screen menu overlay whose service panel is positioned against an anchor rectangle
 * supplied by the caller. Init configures the window, inflates the layout, builds the binding from
 * required children, sizes the content to the display and wires three buttons to listeners that
 * receive the dialog. Placement is deferred to window focus changes, by which point the panel has
 * been measured.
 */
package app.dialogs

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Rect
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.viewbinding.ViewBindings
import app.ui.listeners.NoOpCallback
import icool.room.karaoke.databinding.ServiceDialogBinding
import app.karaoke.adapter.SwitchClickListener
import app.ui.listeners2.DialogClickListener
import app.ui.listeners2.ExitClickListener
import icool.room.karaoke.R

@Suppress("UNCHECKED_CAST")
@SuppressLint("InflateParams")
class ServiceDialog(
  context: Context,
  val anchor: Rect
) : Dialog(context,R.style.FullScreenDialog) {
  /**
   * Defaults to NoOpCallback cast to the menu signature; the cast is unchecked, which is why the
   * class suppresses that warning.
   */
  @JvmField val selectionCallback: (MenuTarget) -> Unit = NoOpCallback as (MenuTarget) -> Unit
  lateinit var binding: ServiceDialogBinding
  init {
    val params = window!!.attributes.apply {
      dimAmount = 0f
    }
    window?.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
    window?.attributes = params
    window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    // Keeps the soft keyboard hidden whenever the window gains focus.
    window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
    window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    val view = layoutInflater.inflate(R.layout.service_dialog, null, false)
    val exitMenuButton = ViewBindings.findChildViewById<AppCompatButton>(view, R.id.btnExitMenu)
      ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.btnExitMenu))
    val serviceButton = ViewBindings.findChildViewById<AppCompatButton>(view, R.id.btnService)
      ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.btnService))
    val settingButton = ViewBindings.findChildViewById<AppCompatButton>(view, R.id.btnSetting)
      ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.btnSetting))
    val layout = view as RelativeLayout
    val serviceLayout = ViewBindings.findChildViewById<RelativeLayout>(view, R.id.layoutService)
      ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.layoutService))
    // The inflated root view fills two of the binding's slots.
    binding = ServiceDialogBinding(layout, exitMenuButton, serviceButton, settingButton, layout, serviceLayout)
    setContentView(layout)
    val contentLayout = binding.layoutContent
    // Runs after setContentView, which attaches the layout; the display's pixel size is then
    // forced so the content matches the physical screen rather than the window's own bounds.
    val layoutParam = contentLayout.layoutParams as FrameLayout.LayoutParams
    layoutParam.width = context.resources.displayMetrics.widthPixels
    layoutParam.height = context.resources.displayMetrics.heightPixels
    contentLayout.layoutParams = layoutParam
    // handler
    binding.btnExitMenu.setOnClickListener(SwitchClickListener(this, 9))
    binding.btnSetting.setOnClickListener(ExitClickListener(this, 8))
    binding.btnService.setOnClickListener(DialogClickListener(this, 8))
  }

  override fun onWindowFocusChanged(hasFocus: Boolean) {
    super.onWindowFocusChanged(hasFocus)
    val layout = binding.layoutService
    // Aligns the panel's right and bottom edges with the anchor's: an anchor right of 1000 and a
    // panel width of 300 give a translation of 700. This runs on gaining and losing focus alike,
    // with the same result each time.
    layout.setTranslationX((anchor.right - layout.width).toFloat())
    layout.setTranslationY((anchor.bottom - layout.height).toFloat())
  }
  companion object {
    const val DEFAULT_VALUE = 0
  }
}
