package app.handwriting.ui

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager

/** A touch on the search field moves its cursor; the text comes from the screen's own keys, not the system keyboard. */
object SearchTouchListener : View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        // The view handles the touch first so the cursor moves. The keyboard that touch may raise
        // is hidden afterwards.
        view.onTouchEvent(event)
        (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(view.windowToken, 0)
        // True marks the event handled, so the view does not process it a second time.
        return true
    }
}
