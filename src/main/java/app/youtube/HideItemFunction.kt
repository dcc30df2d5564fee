/*
 * Hides the selected overlay of the YouTube grid item at an adapter position, or asks the adapter
 * to rebind that item when no holder is attached.
 */
package app.youtube

import app.karaoke.adapter.YoutubeViewHolder
import android.view.View

class HideItemFunction(private val fragment: YoutubeFragment) : (Int) -> Unit {

    override fun invoke(position: Int) {
        val holder = fragment.binding.rcYoutube.findViewHolderForAdapterPosition(position)
        if (holder != null) {
            (holder as YoutubeViewHolder).binding.selectedLayout.visibility =
                View.INVISIBLE
        } else {
            fragment.binding.rcYoutube.adapter?.notifyItemChanged(position)
        }
    }
}
