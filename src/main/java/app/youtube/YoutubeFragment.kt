/*
 * Shows YouTube songs in a three-column grid that is fed from the event bus. onCreateView binds
 * the layout by hand and wires the adapter, HideItemFunction and ScrollStateListener to this
 * fragment, whose binding and viewModel they read back. initViews subscribes to YoutubeMediaEvent
 * and keeps the Disposable in playerHandle, which onDestroyView disposes. binding is lateinit, so
 * it must not be read before onCreateView has succeeded.
 */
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
import app.ui.listeners.HiltFragment
import icool.room.karaoke.databinding.YoutubeFragmentBinding
import app.karaoke.decor.SpacingDecoration
import events.EventBus
import events.YoutubeMediaEvent
import icool.room.karaoke.R
import icool.room.karaoke.custom.SmoothRecyclerView
import icool.room.karaoke.ui.component.youtube.YoutubeViewModel
import io.reactivex.rxjava3.disposables.Disposable

class YoutubeFragment : HiltFragment() {

    var playerHandle: Disposable? = null

    val viewModel: YoutubeViewModel by viewModels()

    lateinit var binding: YoutubeFragmentBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view: View = inflater.inflate(R.layout.youtube_fragment, container, false)
        // id follows the view being looked up, so the exception below names the first required
        // view that was missing.
        var id = R.id.btnSwitchICOOL
        view.findViewById<AppCompatButton?>(id)?.let { button ->
            id = R.id.rcYoutube
            (view.findViewById<SmoothRecyclerView?>(id))?.let { recyclerView ->
                binding = YoutubeFragmentBinding(view as RelativeLayout, button, recyclerView)
                val adapter = YoutubeSongAdapter(
                    viewModel.localServerProvider,
                    viewModel,
                    HideItemFunction(this)
                )
                binding.rcYoutube.adapter = adapter
                binding.rcYoutube.layoutManager = GridLayoutManager(binding.rcYoutube.context, 3)
                binding.rcYoutube.isNestedScrollingEnabled = false
                binding.rcYoutube.addItemDecoration(SpacingDecoration(5))
                binding.rcYoutube.setHasFixedSize(true)
                binding.rcYoutube.setItemViewCacheSize(20)
                binding.rcYoutube.addOnScrollListener(ScrollStateListener(binding.rcYoutube, this, adapter))
                // With no item animator, item changes such as the notifyItemChanged call in
                // HideItemFunction redraw without animation.
                binding.rcYoutube.setItemAnimator(null)
                binding.btnSwitchICOOL.setOnClickListener(SwitchClickListener(this, 8))
                return binding.root
            }
        }
        // Reached only when a findViewById returned null, and getResourceName turns id into its
        // full resource name for the message.
        throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))
    }

    override fun onDestroyView() {
        // Ends the YoutubeMediaEvent subscription opened in initViews, so it does not outlive this
        // view.
        playerHandle?.dispose()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Subscribes (initViews) before the stored trending videos are loaded, so their
        // YoutubeMediaEvent is received.
        super.onViewCreated(view, savedInstanceState)
        karaokeViewModel.updateTrendingYoutube(false)
    }

    override fun initViews() {
        playerHandle = EventBus.createFlow(YoutubeMediaEvent::class.java).subscribe(MultiCallback(this, 8))
    }
}
