package icool.room.karaoke.ui.component.karaoke

import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.viewModelScope
import app.intro.HiltSettingActivity
import app.karaoke.tasks.DelayedResetRunnable
import app.karaoke.tasks.PlaylistObserver
import app.karaoke.tasks.TrackingRateUpdater
import app.mobileweb.RemoteAppConfig
import bus.AppEvent
import events.EventBus
import icool.room.karaoke.databinding.KaraokeBinding
import icool.room.karaoke.models.KaraokeSetting
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** The karaoke screen, opened from Home's karaoke button; it shares KaraokeViewModel with its pages. */
class KaraokeActivity : HiltSettingActivity() {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    val viewModel by viewModels<KaraokeViewModel>()

    lateinit var binding: KaraokeBinding

    /** The room's karaoke setting, from the remote config. */
    val setting: KaraokeSetting get() = RemoteAppConfig.instance.karaokeSetting

    private val disposables = CompositeDisposable()

    override fun setupViews() {
        binding = KaraokeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The guest's stars answer the prompt's question: the rate is sent, and kept for later
        // when sending fails.
        binding.ratingBar.setOnRatingBarChangeListener { _, rating, fromUser ->
            val rate = viewModel.trackingRate
            if (fromUser && rate != null) {
                rate.stars = rating.toInt()
                viewModel.trackingRate = null
                binding.layoutRating.visibility = View.GONE
                viewModel.viewModelScope.launch(Dispatchers.IO) { TrackingRateUpdater(viewModel, rate).update() }
            }
        }
    }

    override fun setupObservers() {
        disposables.add(
            EventBus.createFlow(AppEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(PlaylistObserver(this))
        )
    }

    override fun onDestroy() {
        disposables.dispose()
        // Home's karaoke button opens a session again once the reset has run, off the main thread.
        Thread(DelayedResetRunnable.INSTANCE).start()
        super.onDestroy()
    }
}
