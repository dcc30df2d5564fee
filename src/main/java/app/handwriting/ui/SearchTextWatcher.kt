package app.handwriting.ui

import android.text.Editable
import android.text.TextWatcher
import app.media.ViewCallbackDispatcher

/** Each change of the search text loads its suggestions (or clears them for an empty text). */
class SearchTextWatcher(private val fragment: KeyboardFragment) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    /**
     * Runs once per edit, after the text has changed, and passes the whole text to the view
     * model's kind 6 dispatch.
     */
    override fun afterTextChanged(s: Editable?) {
        ViewCallbackDispatcher(fragment.karaokeViewModel, 6).apply(s.toString())
    }
}
