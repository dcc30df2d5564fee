/*
 * Shows a list of scores. onCreateView sets up a RecyclerView with a ScoreAdapter, asks the
 * SettingViewModel for scores, and gives the reset button a listener that receives this fragment.
 * The binding stays public so ScoreResetter can reach the same adapter.
 */
package app.ui.karaoke

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.karaoke.adapter.ScoreAdapter
import app.ui.listeners.HiltFragment
import app.ui.listeners2.ContinueClickListener
import icool.room.karaoke.R
import icool.room.karaoke.databinding.ScoreFragmentBinding
import icool.room.karaoke.ui.component.setting.SettingViewModel

class ScoreFragment : HiltFragment() {
    val viewModel by viewModels<SettingViewModel>()
    lateinit var binding: ScoreFragmentBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val root = layoutInflater.inflate(R.layout.score_fragment, null, false)
        binding = ScoreFragmentBinding.bind(root)

        // Setup RecyclerView
        binding.rcScore.let { recyclerView ->
            with(recyclerView) {
                layoutManager = LinearLayoutManager(context)
                adapter = ScoreAdapter()
            }

            // Event Handlers
            viewModel.fetchScores {
                val scoreAdapter = recyclerView.adapter as ScoreAdapter
                scoreAdapter.scores.clear()
                scoreAdapter.scores.addAll(it)
                scoreAdapter.notifyDataSetChanged()
            }
        }
        // Reset
        binding.btnReset.setOnClickListener(ContinueClickListener(this, 8))

        return binding.root
    }

    override fun initViews() {
    }
}
