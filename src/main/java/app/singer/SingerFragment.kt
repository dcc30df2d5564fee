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
import app.karaoke.decor.SpacingDecoration
import events.EventBus
import events.SingerMediaEvent
import icool.room.karaoke.databinding.SingerFragmentBinding
import icool.room.karaoke.ui.component.singer.SingerViewModel
import vf.d_2

@AndroidEntryPoint
class SingerFragment : Hilt_SingerFragment() {

    companion object {
        /**
         * Starting count, always zero.
         */
        const val INITIAL_COUNT: Int = 0
    }

    private var disposable: d_2? = null
    private lateinit var binding: SingerFragmentBinding
    val singerViewModel: SingerViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = SingerFragmentBinding.inflate(inflater, container, false)
        // Five-column grid of singers.
        val gdManager = GridLayoutManager(this.a(), 5)
        // Clicks on a song launch a search by that song's singer through this fragment's view
        // models.
        val adaper = SingerAdapter(singerViewModel.getSingers(), MediaClickHandler(this))
        binding.singerFoundList.adapter = adaper
        binding.singerFoundList.layoutManager = gdManager
        val spacing = SpacingDecoration(10)
        binding.singerFoundList.addItemDecoration(spacing)
        binding.singerFoundList.isNestedScrollingEnabled = false
        // Fixed size and no item animator avoid relayout and animation work when the list changes.
        binding.singerFoundList.setHasFixedSize(true)
        binding.singerFoundList.setItemViewCacheSize(20)
        binding.singerFoundList.itemAnimator = null
        return binding.root
    }

    override fun s0() {
        // Releases the event subscription before the parent teardown so no events reach a
        // destroyed view.
        disposable?.also(sf.b_2::a)
        super.s0()
    }

    /**
     * Subscribes before notifying the karaoke view model so events posted in response are not
     * missed.
     */
    override fun t0(view: View) {
        // Subscribe to Events
        subscribeToEvents()
        karaokeViewModel().onFragmentViewCreated()
    }

    /**
     * Subscribe to Events
     */
    override fun subscribeToEvents() {
        // Keeps the subscription so it can be released on teardown.
        this.disposable = EventBus.createFlow(SingerMediaEvent::class.java)
            .g(MultiCallback(this, 9))
    }
}
