package app.ui

import android.view.View
import androidx.fragment.app.n_2
import androidx.fragment.app.r0_2
import icool.room.karaoke.ui.component.karaoke.KaraokeViewModel

abstract class BaseFragment : n_2() {

    /**
     * The store, extras and factory all come from the host activity, so every fragment gets the
     * activity's shared KaraokeViewModel.
     */
    private val viewModel: KaraokeViewModel by r0_2.b(this, KaraokeViewModel::class, { requireActivity().viewModelStore }, { requireActivity().s() }, { requireActivity().defaultViewModelProviderFactory })

    val karaokeViewModel: KaraokeViewModel
        get() = viewModel

    /**
     * initViews runs from here, once a view exists.
     */
    override fun t0(view: View) {
        initViews()
    }

    abstract fun initViews()
}
