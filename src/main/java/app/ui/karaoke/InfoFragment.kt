/*
 * Shows the room's settings screen. onCreateView inflates the layout, fills the fields from
 * RoomState and the local preferences, finds a local IPv4 address, and gives each button a
 * listener that receives this fragment. SettingViewModel requests get updater objects built from
 * this fragment, so their results reach the views through it. The lateinit binding is assigned in
 * onCreateView and read by onViewCreated and setControlsEnabled, so those must run only after the
 * view exists.
 */
package app.ui.karaoke

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.viewModels
import app.ui.listeners.HiltFragment
import app.ui.listeners2.ContinueClickListener
import app.ui.listeners2.DialogClickListener
import app.ui.listeners2.ExitClickListener
import app.session.RoomState
import icool.room.karaoke.R
import icool.room.karaoke.databinding.InfoFragmentBinding
import app.karaoke.adapter.SwitchClickListener
import icool.room.karaoke.ui.component.setting.SettingViewModel
import java.net.Inet4Address
import java.net.NetworkInterface
import java.util.Collections

class InfoFragment : HiltFragment() {
    val viewModel by viewModels<SettingViewModel>()
    lateinit var binding: InfoFragmentBinding

    /**
     * This runs after onCreateView, so the binding is already assigned when its window token is
     * used to close the keyboard.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Hide the soft keyboard
        (binding.root.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
            binding.root.windowToken,
            0
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val root = inflater.inflate(R.layout.info_fragment, container, false)
        binding = InfoFragmentBinding.bind(root)

        // Update information
        binding.edtRoomName.setText(RoomState.roomInfo.code)
        binding.tvCurrentVersion.setText(RoomState.roomInfo.appVersion)
        binding.tvCurrentDatabase.setText(RoomState.roomInfo.songVersion)
        binding.tvSerialNumber.setText(RoomState.roomInfo.serialNumber)
        binding.tvIPAddress.text =  try {
            Collections.list(NetworkInterface.getNetworkInterfaces()).flatMap {
                Collections.list(it.inetAddresses).filter { address ->
                    !address.isLoopbackAddress && address is Inet4Address && address.hostAddress!!.split(".")[3] != "1"
                }
            }.map {
                it.hostAddress!!
            }.firstOrNull() ?: "0.0.0.0"
        } catch (throwable: Throwable) {
            Log.e("SettingViewModel", "getIPAddress() ${throwable.message}")
            "0.0.0.0"
        }

        binding.edtVolume.setText(viewModel.localPreferences.getVolumeDefault().toString())

        // Event handlers
        viewModel.fetchClusters(ClusterListUpdater(this))
        binding.btnEditInfo.setOnClickListener(FragmentClickListener(this, 0))
        binding.btnSaveInfo.setOnClickListener(ContinueClickListener(this, 7))
        binding.btnCancelInfo.setOnClickListener(SwitchClickListener(this, 6))


        viewModel.fetchAppVersion(AppVersionViewUpdater(this))
        viewModel.fetchSongVersion(SongVersionViewUpdater(this))
        binding.btnUpdateApp.setOnClickListener(ExitClickListener(this, 7))
        binding.btnUpdateSong.setOnClickListener(DialogClickListener(this, 6))
        binding.btnUpdateIntro.setOnClickListener(FragmentClickListener(this, 1))
        return binding.root
    }

    override fun initViews() {
    }

    /**
     * The edit button always takes the opposite state to the other controls. Passing true disables
     * edit and enables save, cancel and both text fields.
     */
    fun setControlsEnabled(enabled: Boolean) {
        binding.btnEditInfo.isEnabled = !enabled
        binding.btnSaveInfo.isEnabled = enabled
        binding.btnCancelInfo.isEnabled = enabled
        binding.edtRoomName.isEnabled = enabled
        binding.edtVolume.isEnabled = enabled
    }
}
