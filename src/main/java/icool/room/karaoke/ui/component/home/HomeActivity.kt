/*
 * Runs the full-screen home screen of the karaoke room app. It binds the layout, hides the system
 * bars, hands button clicks and live-data updates to listener objects, and asks for storage
 * permissions. It keeps the shown room details in step with the locally stored room code. A
 * connectivity receiver from the view model is registered in onResume and unregistered in onPause,
 * so it is active only while the screen is in the foreground. The binding is assigned in
 * setupViews, so onResume depends on setupViews having run first.
 */
package icool.room.karaoke.ui.component.home

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Build
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import icool.room.karaoke.databinding.HomeBinding
import events.AppEvents
import app.input.CallbackHandler
import app.media.ViewCallbackDispatcher
import app.ui.callback.MultiCallback
import app.mobileweb.LogcatManager
import app.mobileweb.RemoteAppConfig
import app.session.RoomState
import app.tracking.TrackingManager
import app.intro.HiltSettingActivity
import app.karaoke.adapter.SwitchClickListener
import app.ui.listeners.LongClickHandler
import app.ui.listeners2.ContinueClickListener
import app.ui.listeners2.ExitClickListener

class HomeActivity :
    HiltSettingActivity() {

    companion object {
        const val PERMISSION_REQUEST_CODE = 0
    }

    val viewModel by viewModels<HomeViewModel>()

    lateinit var binding: HomeBinding

    private val permissions = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    override fun setupViews() {
        binding = HomeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Letting content draw behind the system bars, then hiding them, gives a full-screen
        // layout; a swipe brings the bars back for a moment.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        WindowInsetsControllerCompat(window, binding.root).apply {
            systemBarsBehavior =
                WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            hide(WindowInsetsCompat.Type.systemBars())
        }
        binding.btnApp.setOnClickListener(ExitClickListener(this, 4))
        binding.btnKaraoke.setOnClickListener(ContinueClickListener(this, 4))
        binding.btnSetting.setOnClickListener(SwitchClickListener(this, 2))
        binding.btnICOOLMenu.setOnLongClickListener(LongClickHandler(this, 1))
        // The timeline is fetched here only when the remote karaoke setting reports no home; its
        // arrival triggers tracking in setupObservers.
        if (RemoteAppConfig.instance.karaokeSetting.isHasHome.not()) {
            viewModel.getTimelineInfo(this, false)
        }

    }

    @SuppressLint("SetTextI18n")
    override fun setupObservers() {
        // Tracking starts on every timeline emission, and onDestroy disposes it.
        viewModel.timelineInfo.observe(this) {
            TrackingManager.instance.startTracking(this)
        }
        viewModel.clusterLoadingState.observe(this) {
            when (it) {
                LoadingState.LoadClusterSuccess -> {
                }
                else -> {

                }
            }
        }
        viewModel.loadingState.observe(this, MultiCallback(this, 0))
        AppEvents.liveData.observe(this, CallbackHandler(this, 5))
        viewModel.songsMounted.observe(this, ViewCallbackDispatcher(this, 5))
    }

    fun requestStoragePermissions() {
        // Runtime permission requests exist only from API 23; older versions grant these
        // permissions at install.
        if (Build.VERSION.SDK_INT >= 23) {
            for (permission in permissions) {
                // One missing permission is enough to request the whole array once, then the loop
                // stops.
                if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(
                        permissions,
                        PERMISSION_REQUEST_CODE
                    )
                    break
                }
            }
        }
    }

    override fun onDestroy() {
        // Tracking and log capture are stopped before the base class tears down the activity.
        TrackingManager.instance.dispose()
        LogcatManager.instance.stop()
        super.onDestroy()
    }

    override fun onPause() {
        unregisterReceiver(viewModel.loadingController)
        super.onPause()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // After each result the permissions are checked again, and a new request is made while any
        // of them is still not granted.
        requestStoragePermissions()
    }

    @SuppressLint("SetTextI18n")
    override fun onResume() {
        super.onResume()
        // This registration pairs with the unregister in onPause, so the receiver is registered
        // once per foreground period.
        registerReceiver(
            viewModel.loadingController,
            IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        )
        // The room is only reinitialized when the stored code differs from the in-memory one;
        // remote config and resources are then reloaded for the new cluster and code.
        if (viewModel.localPreferences.getCodeRoom() != RoomState.roomInfo) {
            //Check Init RoomInfo
            RoomState.roomInfo = viewModel.localPreferences.getCodeRoom()
            RemoteAppConfig.instance.initialize(
                this@HomeActivity,
                RoomState.roomInfo.cluster,
                RoomState.roomInfo.code
            )
            viewModel.loadResources()
        }
        // Show room and version info
        binding.tvRoomName.setText("${RoomState.roomInfo.cluster}${RoomState.roomInfo.code}")
        binding.tvVersion.setText(RoomState.roomInfo.appVersion)
        binding.tvSongVersion.setText(RoomState.roomInfo.songVersion)
    }


}
