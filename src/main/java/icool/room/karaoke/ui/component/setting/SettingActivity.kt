package icool.room.karaoke.ui.component.setting

import android.os.Build
import androidx.activity.viewModels
import app.databinding.SettingActivityBinding
import app.intro.HiltSettingActivity
import app.intro.SettingClickListener
import app.karaoke.adapter.PlayerPagerAdapter
import app.karaoke.adapter.SwitchClickListener
import app.listener.ContinueClickListener
import app.listener.ExitClickListener
import app.listener.OkClickListener
import app.window.InsetsControllerApi20
import app.window.InsetsControllerApi23
import app.window.InsetsControllerApi26
import app.window.InsetsControllerApi30
import app.window.InsetsControllerBase
import app.window.WindowDecorApi30
import app.window.WindowDecorLegacy

class SettingActivity : HiltSettingActivity() {

    private val viewModel: SettingViewModel by viewModels()
    private lateinit var binding: SettingActivityBinding

    public override fun setupViews() {
        binding = SettingActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Let the content draw behind the system bars, then configure the bars controller
        val root = binding.root
        // The decor call must come before the controller setup, since the bars are configured for
        // edge-to-edge content.
        if (Build.VERSION.SDK_INT >= 30) {
            WindowDecorApi30.setDecorFitsSystemWindows(window, false)
        } else {
            WindowDecorLegacy.setDecorFitsSystemWindows(window, false)
        }
        val sdkInt = Build.VERSION.SDK_INT
        // Controllers are chosen from newest to oldest API level, so the first matching branch
        // wins; below 20 the base controller is used.
        val insetsController: InsetsControllerBase = if (sdkInt >= 30) {
            InsetsControllerApi30(window)
        } else if (sdkInt >= 26) {
            InsetsControllerApi26(window, root)
        } else if (sdkInt >= 23) {
            InsetsControllerApi23(window, root)
        } else if (sdkInt >= 20) {
            InsetsControllerApi20(window)
        } else {
            InsetsControllerBase()
        }
        // prepare runs before finish; both are called once here.
        insetsController.prepare()
        insetsController.finish()

        binding.viewPagerSetting.apply {
            adapter = PlayerPagerAdapter(supportFragmentManager)
            currentItem = INITIAL_TAB
            // Keeps three pages on each side of the current one alive, so switching nearby tabs
            // does not recreate fragments.
            offscreenPageLimit = 3
        }
        // The integer passed with each listener tells apart the actions that share a listener
        // class, e.g. 0 and 1 here.
        binding.btnInfoDevice.setOnClickListener(SettingClickListener(this, 0))
        binding.btnSyncData.setOnClickListener(OkClickListener(this, 4))
        binding.btnResetScore.setOnClickListener(ExitClickListener(this, 6))
        binding.btnSettingAndroid.setOnClickListener(SwitchClickListener(this, 5))
        binding.btnSettingTemplate.setOnClickListener(ContinueClickListener(this, 6))
        binding.btnExit.setOnClickListener(SettingClickListener(this, 1))
    }

    override fun setupObservers() {
    }

    private companion object {
        const val INITIAL_TAB = 0
    }
}
