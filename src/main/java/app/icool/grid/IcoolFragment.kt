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
import app.util.d_2
import events.EventBus
import events.SongMediaEvent
import icool.room.karaoke.R
import icool.room.karaoke.custom.SmoothRecyclerView
import icool.room.karaoke.ui.component.icool.ICOOLViewModel
import sf.b_2

class IcoolFragment : BaseFragment() {

    private lateinit var binding: DeferredDownloadTask

    private val viewModel by viewModels<ICOOLViewModel>()

    private var disposable: vf.d_2? = null

    companion object {
        const val START_PAGE = 0
    }

    override fun setupObservers() {
        // The subscription is kept so onDestroyView can release it. A missing event payload plays
        // media 0.
        disposable = EventBus.createFlow(SongMediaEvent::class.java).g {
            when (it.what) {
                ConstantObj.ADD_MEDIA_TO_PLAYLIST -> {
                    viewModel.playMedia(it.data ?: 0)
                }
            }
        }
        // A true state shows the switch button and a false state hides it.
        pageViewModel().uiState.f(this) {
            when (it) {
                true -> {
                    (binding.dataSource as AppCompatButton).show()
                }
                false -> {
                    (binding.dataSource as AppCompatButton).gone()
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
        val switchButton = d_2.n(view, R.id.btnSwitchYoutube) as AppCompatButton?
        if (switchButton != null) {
            // missingId moves ahead before each lookup, so the exception names the first child
            // that was not found.
            missingId = R.id.pagingRecyclerView
            val pagingRecyclerView = d_2.n(view, R.id.pagingRecyclerView) as RecyclerView?
            if (pagingRecyclerView != null) {
                missingId = R.id.rcICOOL
                val icoolRecyclerView = d_2.n(view, R.id.rcICOOL) as SmoothRecyclerView?
                if (icoolRecyclerView != null) {
                    // This is reached only when all three children exist, so binding is always set
                    // before the view is returned.
                    binding = DeferredDownloadTask(
                        view as RelativeLayout,
                        switchButton,
                        pagingRecyclerView,
                        icoolRecyclerView,
                        2
                    )
                    // The grid has three columns.
                    val staggeredGridLayoutManager = GridLayoutManager(a(), 3)
                    val karaokeAdapter = MediaAdapter(viewModel.items(), viewModel) {
                        // If a holder comes back for this position, only its item container is
                        // hidden. Otherwise the position is handed to the adapter.
                        val holder = (binding.scroller as SmoothRecyclerView).G(it)
                        if (holder != null) {
                            val video = holder as IcoolViewHolder
                            (video.binding.itemContainer as LinearLayout).visibility = View.INVISIBLE
                        } else {
                            val adapter = (binding.scroller as SmoothRecyclerView).adapter
                            adapter?.d(it)
                        }
                    }
                    (binding.scroller as SmoothRecyclerView).apply {
                        adapter = karaokeAdapter
                        layoutManager = staggeredGridLayoutManager
                        isNestedScrollingEnabled = false
                        g(SpacingDecoration(5))
                        // Fixed size and a 20-view cache are kept, and with no item animator,
                        // changes show without animation.
                        setHasFixedSize(true)
                        setItemViewCacheSize(20)
                        itemAnimator = null
                    }

                    (binding.dataSource as AppCompatButton).setOnClickListener { viewModel.switchData() }
                    return binding.root as RelativeLayout
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        // This is thrown only when btnSwitchYoutube, pagingRecyclerView or rcICOOL is absent from
        // the layout.
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }


    override fun onDestroyView() {
        // The event subscription is released before the base class tears the view down.
        disposable?.let { b_2.a(it) }
        super.onDestroyView()
    }

    override fun initView(view: View) {
        setupObservers()
        pageViewModel().loadData()
    }
}
