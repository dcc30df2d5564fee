/*
 * Gives subclass fragments a KaraokeViewModel held by the host activity's store, so fragments of
 * one activity share one instance, and runs initViews once the view exists.
 */
package app.ui

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import icool.room.karaoke.ui.component.karaoke.KaraokeViewModel

abstract class BaseFragment : Fragment() {

    /**
     * requireActivity throws while the fragment is detached, so read this only after attach.
     */
    private val viewModel: KaraokeViewModel by createViewModelLazy(KaraokeViewModel::class, { requireActivity().viewModelStore }, { requireActivity().defaultViewModelCreationExtras }, { requireActivity().defaultViewModelProviderFactory })

    val karaokeViewModel: KaraokeViewModel
        get() = viewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initViews()
    }

    abstract fun initViews()
}
