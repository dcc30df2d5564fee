package app.youtube

import app.karaoke.adapter.SwitchClickListener
import app.karaoke.adapter.YoutubeSongAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import app.ui.callback.MultiCallback
import databinding.FragmentYoutubeBinding
import app.karaoke.decor.SpacingDecoration
import disposable.DisposeHelper
import events.EventBus
import events.YoutubeMediaEvent
import icool.room.karaoke.R
import icool.room.karaoke.custom.SmoothRecyclerView
import icool.room.karaoke.ui.component.youtube.YoutubeViewModel
import observer.EventObserver

class YoutubeFragment : BaseFragment() {

    var playerHandle: EventObserver? = null

    val viewModel: YoutubeViewModel by viewModels()

    lateinit var binding: FragmentYoutubeBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Views are looked up by hand instead of through generated binding inflation; id tracks
        // which lookup failed for the error message.
        val view: View = inflater.inflate(R.layout.youtube_fragment, container, false)
        var id = R.id.btnSwitchICOOL
        view.findViewById<AppCompatButton?>(id)?.let { button ->
            id = R.id.rcYoutube
            (view.findViewById<SmoothRecyclerView?>(id))?.let { recyclerView ->
                binding = FragmentYoutubeBinding(view as RelativeLayout, btnSwitchICOOL = button, rcYoutube = recyclerView)
                val adapter = YoutubeSongAdapter(
                    data = viewModel.getItems(),
                    viewModel = viewModel,
                    hideItemFunction = HideItemFunction(this)
                )
                binding.rcYoutube.adapter = adapter
                // Three-column grid.
                binding.rcYoutube.layoutManager = GridLayoutManager(binding.rcYoutube.context, 3)
                binding.rcYoutube.isNestedScrollingEnabled = false
                binding.rcYoutube.g(SpacingDecoration(5))
                // Fixed size and a 20-item view cache cut relayout and rebinding while scrolling
                // the grid.
                binding.rcYoutube.setHasFixedSize(true)
                binding.rcYoutube.setItemViewCacheSize(20)
                binding.rcYoutube.h(ScrollStateListener(binding.rcYoutube, this, adapter))
                // With no item animator, overlay visibility changes and rebinding show at once
                // without fade animations.
                binding.rcYoutube.setItemAnimator(null)
                binding.btnSwitchICOOL.setOnClickListener(SwitchClickListener(this))
                return binding.root
            }
        }
        // Reached only if either required view is missing; the message names the id looked up
        // last.
        throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))
    }

    override fun onDestroyView() {
        // Disposes the event subscription so MultiCallback stops holding this fragment after its
        // view is gone.
        playerHandle?.let { DisposeHelper.dispose(it) }
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Subscribes before activating the host so YoutubeMediaEvent emissions after activation
        // are received.
        initPlayer()
        host().setActive(true)
    }

    override fun initPlayer() {
        playerHandle = EventBus.createFlow(YoutubeMediaEvent::class.java).subscribe(MultiCallback(this))
    }
}
