package icool.room.karaoke.ui.component.karaoke

import androidx.activity.viewModels
import app.intro.HiltSettingActivity
import app.karaoke.tasks.DelayedResetRunnable

/** The karaoke screen, opened from Home's karaoke button; it shares KaraokeViewModel with its pages. */
class KaraokeActivity : HiltSettingActivity() {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    val viewModel by viewModels<KaraokeViewModel>()

    override fun setupViews() {
    }

    override fun setupObservers() {
    }

    override fun onDestroy() {
        // Home's karaoke button opens a session again once the reset has run, off the main thread.
        Thread(DelayedResetRunnable.INSTANCE).start()
        super.onDestroy()
    }
}
