package app.handwriting

import androidx.recyclerview.widget.RecyclerView
import app.media.SuggestionItemBinding

/**
 * Holds the suggestion item binding so onBindViewHolder can reach its views without lookups.
 */
class SuggestionViewHolder(val binding: SuggestionItemBinding) :
    RecyclerView.ViewHolder(binding.root)
