/*
 * Wraps one suggestion row's view binding so the adapter can set its text.
 */
package app.handwriting

import androidx.recyclerview.widget.RecyclerView
import icool.room.karaoke.databinding.AdapterHandwritingSuggestionBinding

class SuggestionViewHolder(val binding: AdapterHandwritingSuggestionBinding) :
    RecyclerView.ViewHolder(binding.root)
