package app.karaoke.adapter

import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.scoring.ScoreItemBinding

/**
 * Holds the binding so onBindViewHolder can reach the row's views.
 */
class ScoreViewHolder(val binding: ScoreItemBinding) : RecyclerView.ViewHolder(binding.root as LinearLayout)
