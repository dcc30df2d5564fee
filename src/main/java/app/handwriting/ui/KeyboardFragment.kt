/*
 * Implements an on-screen keyboard that edits a search query held in karaokeViewModel.query. Keys
 * never edit the EditText directly. Each one builds a new string from the field's current text and
 * cursor and writes it to the view model. The observer in initViews then writes that string back
 * and moves the cursor to the end. Touch handling is attached by walking the layout recursively.
 * Most keys act on ACTION_DOWN, the draw key acts on ACTION_UP, and the 123/abc key swaps the
 * digit rows and letter rows.
 */
package app.handwriting.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import app.ui.BaseFragment
import icool.room.karaoke.databinding.KeyboardBinding

class KeyboardFragment : BaseFragment(), View.OnTouchListener {
    private lateinit var binding: KeyboardBinding
    /**
     * False while the letter rows are shown; btnKey123 flips it on each press.
     */
    private var isNumericMode: Boolean = false

    companion object {
    }

    override fun initViews() {
        // Putting the cursor at the end makes the next insert append. For example, with query "ab"
        // the cursor is at 2, so tapping "c" inserts at 2 and gives "abc".
        karaokeViewModel.query.observe(this) {
            binding.searchEditText.setText(it)
            binding.searchEditText.setSelection(binding.searchEditText.length())
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = KeyboardBinding.inflate(layoutInflater, container, false)
        attachTouchListeners(binding.root)
        // Methods for EditText
        with(binding) {
            searchEditText.setOnTouchListener(SearchTouchListener)
            searchEditText.customSelectionActionModeCallback = SearchActionCallback()
            searchEditText.addTextChangedListener(SearchTextWatcher(this@KeyboardFragment))
        }
        return binding.root
    }

    /**
     * Registers this fragment as the touch listener on each Button or ImageButton and descends
     * into nested groups, so keys at any depth of the layout are reached.
     */
    fun attachTouchListeners(viewGroup: ViewGroup) {
        for (i in 0..viewGroup.childCount) {
            if (viewGroup.getChildAt(i) is Button || viewGroup.getChildAt(i) is ImageButton) {
                viewGroup.getChildAt(i).setOnTouchListener(this)
            } else if (viewGroup.getChildAt(i) is ViewGroup) {
                attachTouchListeners(viewGroup.getChildAt(i) as ViewGroup)
            }
        }
    }


    /**
     * Returning false leaves the event unconsumed, so the button's own press handling still runs.
     */
    override fun onTouch(view: View?, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            // The named keys are matched before the generic Button branch, so they never insert
            // their label. An ImageButton that is not one of the named keys does nothing here.
            when (view) {
                binding.btnKey123 -> {
                    isNumericMode = !isNumericMode
                    if (isNumericMode) {
                        binding.layoutDigitFirst.visibility = View.VISIBLE
                        binding.layoutDigitSecond.visibility = View.VISIBLE
                        binding.layoutDigitThird.visibility = View.VISIBLE
                        binding.layoutLetterFirst.visibility = View.INVISIBLE
                        binding.layoutLetterSecond.visibility = View.INVISIBLE
                        binding.layoutLetterThird.visibility = View.INVISIBLE
                        binding.btnKey123.text = "abc"
                    } else {
                        binding.layoutDigitFirst.visibility = View.INVISIBLE
                        binding.layoutDigitSecond.visibility = View.INVISIBLE
                        binding.layoutDigitThird.visibility = View.INVISIBLE
                        binding.layoutLetterFirst.visibility = View.VISIBLE
                        binding.layoutLetterSecond.visibility = View.VISIBLE
                        binding.layoutLetterThird.visibility = View.VISIBLE
                        binding.btnKey123.text = "123"
                    }
                }
                binding.btnDelKeyboard -> {
                    val sb = StringBuffer(binding.searchEditText.text.toString())
                    // Removes the character just before the cursor. For example, with "abc" and
                    // the cursor at 3 the range 2..3 is removed, giving "ab". At position 0
                    // nothing changes.
                    if (binding.searchEditText.selectionStart > 0) {
                        karaokeViewModel.query.value = sb.replace(binding.searchEditText.selectionStart - 1, binding.searchEditText.selectionStart, "").toString()
                    }
                }
                binding.btnKeySearch -> {
                    val sb = StringBuffer(binding.searchEditText.text.toString())
                    // An empty query starts no search.
                    if (sb.isNotEmpty()) {
                        karaokeViewModel.search(sb.toString())
                    }
                }
                binding.btnDelSearch -> {
                    karaokeViewModel.query.value = ""
                }
                binding.btnKeySpace -> {
                    val sb = StringBuffer(binding.searchEditText.text.toString())
                    // Inserts a space at the cursor rather than at the end.
                    sb.insert(binding.searchEditText.selectionStart, " ")
                    karaokeViewModel.query.value = sb.toString()
                }
                is Button -> {
                    val sb = StringBuffer(binding.searchEditText.text.toString())
                    // Inserts the label of whatever other Button was touched at the cursor
                    // position.
                    sb.insert(binding.searchEditText.selectionStart, (view as Button).text)
                    karaokeViewModel.query.value = sb.toString()
                }
            }
        } else if (event.action == MotionEvent.ACTION_UP) {
            // Only the draw key reacts on release, by setting refreshing to true.
            if (view == binding.btnKeyDraw) {
                karaokeViewModel.refreshing.value = true
            }
        }
        return false
    }

}
