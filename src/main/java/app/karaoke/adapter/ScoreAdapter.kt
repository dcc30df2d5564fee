/*
 * Lists saved song scores, one row each, showing the name, the value and the creation time.
 * onCreateViewHolder finds the three text views by hand and wraps them in a ScoreViewHolder;
 * onBindViewHolder fills them from scores at the given position.
 */
package app.karaoke.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.model.SongScore
import icool.room.karaoke.databinding.AdapterScoreBinding
import icool.room.karaoke.R
import java.util.Date

class ScoreAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The list reference is fixed but its contents are not; callers change it in place and must
     * notify the adapter.
     */
    val scores = arrayListOf<SongScore>()

    override fun getItemCount() = scores.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_score, parent, false)
        // missingId always holds the id being looked up, so a failed lookup throws with that
        // view's name.
        var missingId = R.id.tvNameSong
        val tvNameSong = ViewBindings.findChildViewById<TextView>(view, R.id.tvNameSong)
        if (tvNameSong != null) {
            missingId = R.id.tvScoreSong
            val tvScoreSong = ViewBindings.findChildViewById<TextView>(view, R.id.tvScoreSong)
            if (tvScoreSong != null) {
                missingId = R.id.tvTimeScore
                val tvTimeScore = ViewBindings.findChildViewById<TextView>(view, R.id.tvTimeScore)
                if (tvTimeScore != null) {
                    val binding = AdapterScoreBinding(view as LinearLayout, tvNameSong, tvScoreSong, tvTimeScore)
                    return ScoreViewHolder(binding)
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * A score with no createdTime shows the time of the bind instead, so its text changes whenever
     * the row is rebound. Date.toString formats in the device's default time zone.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = (holder as ScoreViewHolder)
        val score = scores[position]
        (viewHolder.binding.tvNameSong as TextView).text = score.scoreSong
        (viewHolder.binding.tvScoreSong as TextView).text = score.scoreValue.toString()
        (viewHolder.binding.tvTimeScore as TextView).text =
            Date(score.createdTime ?: System.currentTimeMillis()).toString()
    }
}
