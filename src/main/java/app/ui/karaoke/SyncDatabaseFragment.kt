/*
 * Builds the sync screen: onCreateView inflates the layout, fills the status text from the view
 * model's last sync time and hands sync-button clicks to SwitchClickListener.
 */
package app.ui.karaoke

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.ui.listeners.HiltFragment
import icool.room.karaoke.databinding.SyncDatabaseBinding
import app.karaoke.adapter.SwitchClickListener
import icool.room.karaoke.ui.component.setting.SettingViewModel

class SyncDatabaseFragment : HiltFragment() {
    /**
     * Public and lateinit so other code can update the views; reading it before onCreateView has
     * run throws.
     */
    lateinit var binding: SyncDatabaseBinding
    val viewModel by viewModels<SettingViewModel>()

    companion object {
        const val DEFAULT_FLAGS = 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = SyncDatabaseBinding.inflate(layoutInflater)
        viewModel.getLastSyncTime {
            // A null time shows as Unknown.
            binding.tvTimeSyncData.text = "Đã được đồng bộ: ${it?.toString() ?: "Unknown"}"
        }
        binding.btnSyncDatabase.setOnClickListener(SwitchClickListener(this, 7))
        return binding.root
    }

    override fun initViews() {
    }
}
