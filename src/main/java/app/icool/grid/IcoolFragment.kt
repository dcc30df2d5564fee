/*
 * Shows songs in a three-column grid and swaps in new results whenever a SongMediaEvent arrives.
 * onCreateView looks up the required children, builds binding and configures the grid.
 * setupObservers reads binding and viewLifecycleOwner, so it can only work after onCreateView has
 * run. Each event refills the adapter and sets uiState to whether the list is empty, and uiState
 * in turn shows or hides the switch button. The EventBus subscription is kept in disposable and
 * released in onDestroyView.
 */
package app.icool.grid

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.karaoke.adapter.IcoolViewHolder
import app.karaoke.adapter.MediaAdapter
import app.karaoke.decor.SpacingDecoration
import app.core.DeferredDownloadTask
import app.ui.listeners.HiltFragment
import app.ui.listeners2.ExitClickListener
import io.reactivex.rxjava3.disposables.Disposable
import androidx.viewbinding.ViewBindings
import events.EventBus
import events.SongMediaEvent
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import icool.room.karaoke.R
import icool.room.karaoke.custom.SmoothRecyclerView
import icool.room.karaoke.ui.component.icool.ICOOLViewModel

class IcoolFragment : HiltFragment() {

    /**
     * Assigned only in onCreateView, and only when all three required children are found; reading
     * it earlier throws.
     */
    private lateinit var binding: DeferredDownloadTask

    private val viewModel by viewModels<ICOOLViewModel>()

    /**
     * Null until setupObservers subscribes.
     */
    private var disposable: Disposable? = null

    companion object {
        const val START_PAGE = 0
    }

    fun setupObservers() {
        // The subscription is kept so onDestroyView can release it. The results replace the
        // grid's songs; none at all offers the YouTube search instead.
        disposable = EventBus.createFlow(SongMediaEvent::class.java).observeOn(AndroidSchedulers.mainThread()).subscribe {
            val adapter = (binding.groupKey as SmoothRecyclerView).adapter as MediaAdapter
            // The selection is cleared before the items are replaced, so it cannot point into the
            // new list.
            adapter.selectedPosition = -1
            // Copied into a new list rather than sharing the event's list.
            adapter.items = ArrayList(it.mediaList)
            adapter.notifyDataSetChanged()
            (binding.groupKey as SmoothRecyclerView).scrollToPosition(0)
            // For example, an empty mediaList sets true, which makes the switch button visible.
            viewModel.uiState.value = it.mediaList.isEmpty()
        }
        // Bound to the view lifecycle, so the observer stops when the view is destroyed.
        viewModel.uiState.observe(viewLifecycleOwner) {
            when (it) {
                true -> {
                    (binding.dataSource as AppCompatButton).visibility = View.VISIBLE
                }
                false -> {
                    (binding.dataSource as AppCompatButton).visibility = View.GONE
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.icool_fragment, container, false)
        // Id of the child that is reported when a required view is missing
        var missingId = R.id.btnSwitchYoutube
        val switchButton = ViewBindings.findChildViewById<AppCompatButton>(view, R.id.btnSwitchYoutube)
        if (switchButton != null) {
            missingId = R.id.pagingRecyclerView
            val pagingRecyclerView = ViewBindings.findChildViewById<RecyclerView>(view, R.id.pagingRecyclerView)
            if (pagingRecyclerView != null) {
                missingId = R.id.rcICOOL
                val icoolRecyclerView = ViewBindings.findChildViewById<SmoothRecyclerView>(view, R.id.rcICOOL)
                if (icoolRecyclerView != null) {
                    binding = DeferredDownloadTask(
                        view as RelativeLayout,
                        switchButton,
                        pagingRecyclerView,
                        icoolRecyclerView,
                        2
                    )
                    // Three spans per row.
                    val staggeredGridLayoutManager = GridLayoutManager(context, 3)
                    // The callback receives an adapter position. If that row is on screen, its
                    // selectedLayout is hidden directly. Otherwise the item is marked changed so
                    // it is rebound later.
                    val karaokeAdapter = MediaAdapter(viewModel.localServerProvider, viewModel) {
                        val holder = (binding.groupKey as SmoothRecyclerView).findViewHolderForAdapterPosition(it)
                        if (holder != null) {
                            val video = holder as IcoolViewHolder
                            (video.binding.selectedLayout as LinearLayout).visibility = View.INVISIBLE
                        } else {
                            val adapter = (binding.groupKey as SmoothRecyclerView).adapter
                            adapter?.notifyItemChanged(it)
                        }
                    }
                    (binding.groupKey as SmoothRecyclerView).apply {
                        adapter = karaokeAdapter
                        layoutManager = staggeredGridLayoutManager
                        isNestedScrollingEnabled = false
                        // Adds 5 of spacing between grid items.
                        addItemDecoration(SpacingDecoration(5))
                        setHasFixedSize(true)
                        setItemViewCacheSize(20)
                        // With no item animator, the notifyItemChanged calls above redraw items
                        // without change animations.
                        itemAnimator = null
                    }

                    (binding.dataSource as AppCompatButton).setOnClickListener(ExitClickListener(this, 5))
                    // The inflated root is returned only after every required child was found.
                    return binding.manager as RelativeLayout
                }
            }
        }
        // Reached only when a lookup failed; the inflated view is discarded.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }


    override fun onDestroyView() {
        // The subscription is released here; otherwise events could still reach a binding whose
        // view has been destroyed.
        disposable?.dispose()
        super.onDestroyView()
    }

    override fun initViews() {
        // Subscribes first, then asks karaokeViewModel to update trending songs.
        setupObservers()
        karaokeViewModel.updateTrendingSongs()
    }
}
