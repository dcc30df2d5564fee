/*
 * Holds a language row's binding and the click callback the adapter supplies. defaultIndex is
 * zero.
 */
package app.handwriting

import androidx.recyclerview.widget.RecyclerView
import icool.room.karaoke.databinding.AdapterLanguageBinding

class LanguageViewHolder(
    val binding: AdapterLanguageBinding,
    val onSelect: (Int) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        @JvmField
        val defaultIndex = 0
    }

}
