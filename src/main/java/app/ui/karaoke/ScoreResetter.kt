/*
 * Empties the score list in the fragment's adapter and redraws it. The fragment's binding must
 * already be assigned.
 */
package app.ui.karaoke

import app.karaoke.adapter.ScoreAdapter

class ScoreResetter(private val fragment: ScoreFragment): () -> Unit {
    override fun invoke() {
        val scoreAdapter = fragment.binding.rcScore.adapter as ScoreAdapter
        scoreAdapter.scores.clear()
        scoreAdapter.scores.addAll(emptyList())
        scoreAdapter.notifyDataSetChanged()
    }
}
