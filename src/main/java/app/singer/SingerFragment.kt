/*
 * Shows singers in a five-column grid and forwards singer events to a callback. onCreateView
 * builds the list with SingerAdapter, whose item clicks go through MediaClickHandler. initViews
 * subscribes to SingerMediaEvent on EventBus before asking the karaoke view model to load trending
 * singers. onDestroyView disposes that subscription.
 */
package app.singer

import app.karaoke.adapter.SingerAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import app.ui.callback.MultiCallback
import dagger.hilt.android.AndroidEntryPoint
import app.ui.listeners.HiltFragment
import io.reactivex.rxjava3.disposables.Disposable
import app.karaoke.decor.SpacingDecoration
import events.EventBus
import events.SingerMediaEvent
import icool.room.karaoke.databinding.SingerFragmentBinding
import icool.room.karaoke.ui.component.singer.SingerViewModel

@AndroidEntryPoint
class SingerFragment : HiltFragment() {

    companion object {
        const val INITIAL_COUNT: Int = 0
    }

    /**
     * Kept only so onDestroyView can end the event subscription.
     */
    private var disposable: Disposable? = null
    lateinit var binding: SingerFragmentBinding
    /**
     * MediaClickHandler also reads this through the fragment and passes it to the search
     * coroutine, which takes its database manager.
     */
    val singerViewModel: SingerViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = SingerFragmentBinding.inflate(inflater, container, false)
        val gridManager = GridLayoutManager(requireContext(), 5)
        val adapter = SingerAdapter(singerViewModel.localServerProvider, MediaClickHandler(this))
        binding.singerFoundList.adapter = adapter
        binding.singerFoundList.layoutManager = gridManager
        val spacing = SpacingDecoration(10)
        binding.singerFoundList.addItemDecoration(spacing)
        binding.singerFoundList.isNestedScrollingEnabled = false
        // With a fixed size, the RecyclerView skips relaying out itself when the adapter contents
        // change. The cache of 20 keeps recently scrolled item views bound.
        binding.singerFoundList.setHasFixedSize(true)
        binding.singerFoundList.setItemViewCacheSize(20)
        binding.singerFoundList.itemAnimator = null
        return binding.root
    }

    override fun onDestroyView() {
        // Disposing before super stops events from reaching the callback, which holds this
        // fragment, once the view is gone.
        disposable?.dispose()
        super.onDestroyView()
    }

    /**
     * Subscribes before the trending singers are loaded so the event posted in response is not
     * missed.
     */
    override fun initViews() {
        // Subscribe to Events
        subscribeToEvents()
        karaokeViewModel.updateTrendingSingers()
    }

    /**
     * Subscribe to Events
     */
    fun subscribeToEvents() {
        // Every SingerMediaEvent posted on EventBus after this point is handed to the
        // MultiCallback built around this fragment.
        this.disposable = EventBus.createFlow(SingerMediaEvent::class.java)
            .subscribe(MultiCallback(this, 9))
    }
}
