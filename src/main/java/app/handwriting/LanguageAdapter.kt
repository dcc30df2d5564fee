/*
 * Renders the given languages as tappable cards. The card at selectedIndex gets white text on
 * blue, and every other card gets gray text on white. A tap goes through the view holder's
 * callback, which records the index in selectedIndex and then forwards it to onSelect.
 */
package app.handwriting

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import icool.room.karaoke.databinding.AdapterLanguageBinding
import icool.room.karaoke.R
import icool.room.karaoke.models.Language
import icool.room.karaoke.models.name

class LanguageAdapter(
    private val languages: List<Language>,
    private val onSelect: (Int) -> Unit
) : RecyclerView.Adapter<LanguageViewHolder>() {

    /**
     * Starts at the first row. It is updated on each tap before onSelect runs. The adapter
     * triggers no rebind itself, so the colors change only when rows are bound again.
     */
    var selectedIndex = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LanguageViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_language, parent, false)
        val binding = AdapterLanguageBinding.bind(view)
        return LanguageViewHolder(binding) { index ->
            selectedIndex = index
            onSelect(index)
        }
    }

    override fun getItemCount(): Int = languages.size

    override fun onBindViewHolder(holder: LanguageViewHolder, position: Int) {
        var language = languages[position]
        val isSelected = position == selectedIndex

        if (isSelected) {
            holder.binding.textView.text = language.name()
            holder.binding.textView.setTextColor(Color.WHITE)
            holder.binding.card.setCardBackgroundColor(Color.BLUE)
        } else {
            holder.binding.textView.text = language.name()
            holder.binding.textView.setTextColor(Color.GRAY)
            holder.binding.card.setCardBackgroundColor(Color.WHITE)
        }
        holder.binding.card.setOnClickListener {
            // bindingAdapterPosition is read at click time rather than captured at bind time, so
            // the index reflects where the row sits when tapped.
            holder.onSelect(holder.bindingAdapterPosition)
        }
    }
}
