package app.ui.playlists

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.karaoke.adapter.PlaylistAdapter
import app.ui.listeners.HiltFragment
import events.EventBus
import events.PlaylistMediaEvent
import icool.room.karaoke.databinding.PlaylistFragmentBinding
import icool.room.karaoke.ui.component.playlists.PlaylistsViewModel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable

/** The playlist page: the songs of the room's playlist, as the screen posts them. */
class PlaylistFragment : HiltFragment() {

    private lateinit var binding: PlaylistFragmentBinding

    private val viewModel: PlaylistsViewModel by viewModels()

    private var disposable: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = PlaylistFragmentBinding.inflate(inflater, container, false)
        binding.rcPlaylist.layoutManager = LinearLayoutManager(requireContext())
        // A row tapped again, or another one, redraws the row selected before.
        binding.rcPlaylist.adapter = PlaylistAdapter(requireContext(), viewModel.localServerProvider, viewModel) {
            binding.rcPlaylist.adapter?.notifyItemChanged(it)
        }
        return binding.root
    }

    override fun initViews() {
        disposable = EventBus.createFlow(PlaylistMediaEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // The adapter was set in onCreateView, so this cast holds.
                val adapter = binding.rcPlaylist.adapter as PlaylistAdapter
                viewModel.items = it.medias
                // The old selection is cleared because its position does not refer to the same row
                // in the new list.
                adapter.selectedPosition = -1
                // This is a copy, so later changes to the event's list do not reach the adapter.
                adapter.items = ArrayList(it.medias)
                // The whole list is redrawn because rows may have been added, removed or moved.
                adapter.notifyDataSetChanged()
            }
    }

    override fun onDestroyView() {
        // Disposing comes before the view goes, so no event reaches a destroyed binding.
        disposable?.dispose()
        super.onDestroyView()
    }
}
