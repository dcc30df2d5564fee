/*
 * Builds the settings screen from SettingBinding in setupViews. The layout draws edge to edge with
 * the system bars hidden until swiped in. A pager shows PlayerPagerAdapter pages starting at
 * INITIAL_TAB, and each button gets a click listener built from this activity and an integer.
 * setupObservers is empty, so SettingViewModel is not observed here.
 */
package icool.room.karaoke.ui.component.setting

import androidx.activity.viewModels
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import app.intro.HiltSettingActivity
import app.intro.SettingClickListener
import app.karaoke.adapter.PlayerPagerAdapter
import app.karaoke.adapter.SwitchClickListener
import app.ui.listeners2.ContinueClickListener
import app.ui.listeners2.ExitClickListener
import app.ui.listeners2.OkClickListener
import icool.room.karaoke.databinding.SettingBinding

class SettingActivity : HiltSettingActivity() {

    /**
     * The view model is created lazily on first access and is scoped to this activity.
     */
    val viewModel: SettingViewModel by viewModels()
    lateinit var binding: SettingBinding

    public override fun setupViews() {
        // binding is lateinit, so reading it before this assignment throws.
        binding = SettingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Let the content draw behind the system bars, then hide the bars until swiped in
        WindowCompat.setDecorFitsSystemWindows(window, false)
        WindowInsetsControllerCompat(window, binding.root).apply {
            systemBarsBehavior =
                WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            hide(WindowInsetsCompat.Type.systemBars())
        }

        binding.viewPagerSetting.apply {
            adapter = PlayerPagerAdapter(supportFragmentManager)
            currentItem = INITIAL_TAB
            // Up to three pages on each side of the current one stay alive instead of being
            // rebuilt on swipe.
            offscreenPageLimit = 3
        }
        // The info and exit buttons share SettingClickListener and are told apart only by the
        // integer passed.
        binding.btnInfoDevice.setOnClickListener(SettingClickListener(this, 0))
        binding.btnSyncData.setOnClickListener(OkClickListener(this, 4))
        binding.btnResetScore.setOnClickListener(ContinueClickListener(this, 6))
        binding.btnSettingAndroid.setOnClickListener(SwitchClickListener(this, 5))
        binding.btnSettingTemplate.setOnClickListener(ExitClickListener(this, 6))
        binding.btnExit.setOnClickListener(SettingClickListener(this, 1))
    }

    override fun setupObservers() {
    }

    companion object {
        const val INITIAL_TAB = 0
    }
}
