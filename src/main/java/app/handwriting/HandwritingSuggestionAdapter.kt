/*
 * Shows each string in handwritingSuggestions as one RecyclerView row and passes the tapped string
 * to onSelect. Callers fill the list directly. The adapter only reads it and never notifies
 * itself, so changes appear after the caller notifies it.
 */
package app.handwriting

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import icool.room.karaoke.databinding.AdapterHandwritingSuggestionBinding
import icool.room.karaoke.R

class HandwritingSuggestionAdapter(
    private val onSelect: (String) -> Unit
) : RecyclerView.Adapter<SuggestionViewHolder>() {

    /**
     * This is the mutable backing list. getItemCount and onBindViewHolder both read it by
     * position.
     */
    val handwritingSuggestions = ArrayList<String>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SuggestionViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.adapter_handwriting_suggestion, parent, false)
        return SuggestionViewHolder(AdapterHandwritingSuggestionBinding.bind(view))
    }

    override fun getItemCount(): Int = handwritingSuggestions.size

    override fun onBindViewHolder(holder: SuggestionViewHolder, position: Int) {
        val char = handwritingSuggestions[position]
        holder.binding.tvSuggestionChar.text = char
        holder.binding.tvSuggestionChar.setOnClickListener {
            onSelect(char)
        }
    }

}
