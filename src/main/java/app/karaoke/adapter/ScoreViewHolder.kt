/*
 * Holds the binding of one score row, whose root must be a LinearLayout.
 */
package app.karaoke.adapter

import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import icool.room.karaoke.databinding.AdapterScoreBinding

class ScoreViewHolder(val binding: AdapterScoreBinding) : RecyclerView.ViewHolder(binding.root as LinearLayout)
