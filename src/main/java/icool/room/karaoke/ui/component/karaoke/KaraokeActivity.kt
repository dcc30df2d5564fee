package icool.room.karaoke.ui.component.karaoke

import android.content.IntentFilter
import android.hardware.display.DisplayManager
import android.net.ConnectivityManager
import android.view.View
import android.widget.ArrayAdapter
import androidx.activity.viewModels
import androidx.lifecycle.viewModelScope
import app.handwriting.ui.HandwritingFragment
import app.handwriting.ui.KeyboardFragment
import app.input.CallbackHandler
import app.intro.HiltSettingActivity
import app.karaoke.adapter.NavigationPagerAdapter
import app.karaoke.adapter.SwitchClickListener
import app.karaoke.tasks.KaraokeEventObserver
import app.karaoke.tasks.KaraokeModeObserver
import app.karaoke.ui.PartyTemplateFragment
import app.karaoke.tasks.SongItemClickListener
import app.ui.listeners.ControllerFragment
import app.ui.listeners2.ContinueClickListener
import app.ui.listeners2.OkClickListener
import app.karaoke.tasks.DelayedResetRunnable
import app.karaoke.tasks.PlaylistObserver
import app.karaoke.tasks.TrackingRateUpdater
import app.mobileweb.RemoteAppConfig
import bus.AppEvent
import events.EventBus
import icool.room.karaoke.R
import icool.room.karaoke.databinding.KaraokeBinding
import icool.room.karaoke.models.KaraokeSetting
import icool.room.karaoke.models.NavigationItem
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The karaoke screen, opened from Home's karaoke button: the search keyboard and its suggestions,
 * and the pages (ICOOL songs, YouTube, singers, playlist). It shares KaraokeViewModel with them.
 */
class KaraokeActivity : HiltSettingActivity() {


    val viewModel by viewModels<KaraokeViewModel>()

    lateinit var binding: KaraokeBinding

    /** The search suggestions under the keyboard. */
    @JvmField
    var suggestionAdapter: ArrayAdapter<String>? = null

    /** The room's karaoke setting, from the remote config. */
    val setting: KaraokeSetting get() = RemoteAppConfig.instance.karaokeSetting

    private val disposables = CompositeDisposable()

    override fun setupViews() {
        binding = KaraokeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The keyboard on the left, the pages (one per NavigationItem, by ordinal) on the right.
        binding.pager.adapter = NavigationPagerAdapter(supportFragmentManager)
        // The party screen (player, QR code, the phones' servers) goes to the second display, the
        // TV, when there is one.
        val display = (getSystemService(DISPLAY_SERVICE) as DisplayManager).getDisplays(DisplayManager.DISPLAY_CATEGORY_PRESENTATION).firstOrNull()
        // display is null with no presentation display, and the fragment gets it so.
        supportFragmentManager.beginTransaction().add(R.id.partyContainer, PartyTemplateFragment(this, display, viewModel))
            .add(R.id.controllerContainer, ControllerFragment()).commit()
        // With the limit at the number of pages, every page stays loaded. With 4 items the limit
        // is 4, more than the 3 neighbours any page has.
        binding.pager.offscreenPageLimit = NavigationItem.values().size
        suggestionAdapter = ArrayAdapter(this, android.R.layout.simple_list_item_1)
        binding.suggestionList.adapter = suggestionAdapter
        binding.suggestionList.onItemClickListener = SongItemClickListener(this)
        with(binding.navigation) {
            homeTab.setOnClickListener { viewModel.navigationState.value = NavigationItem.ICOOL }
            youtubeTab.setOnClickListener(OkClickListener(this@KaraokeActivity, 3))
            singerTab.setOnClickListener(ContinueClickListener(this@KaraokeActivity, 5))
            playlistTab.setOnClickListener(SwitchClickListener(this@KaraokeActivity, 3))
        }
        // The guest's stars answer the prompt's question: the rate is sent, and kept for later
        // when sending fails.
        binding.ratingBar.setOnRatingBarChangeListener { _, rating, fromUser ->
            val rate = viewModel.trackingRate
            // Setting the bar from code never sends a rate. A null rate means this prompt's answer
            // has already gone.
            if (fromUser && rate != null) {
                rate.stars = rating.toInt()
                // The rate is cleared before the send starts, so a second touch on the stars sends
                // nothing more.
                viewModel.trackingRate = null
                binding.layoutRating.visibility = View.GONE
                // The send runs on IO, in the ViewModel's scope, so leaving the screen does not
                // cancel it.
                viewModel.viewModelScope.launch(Dispatchers.IO) { TrackingRateUpdater(viewModel, rate).update() }
            }
        }
    }

    override fun setupObservers() {
        // The page asked for is shown, and its tab lit.
        viewModel.navigationState.observe(this) { item ->
            viewModel.navigationItem = item
            // The page index is the ordinal, so NavigationItem's order must match the adapter's
            // pages.
            binding.pager.currentItem = item.ordinal
            with(binding.navigation) {
                homeTab.isActivated = item == NavigationItem.ICOOL
                youtubeTab.isActivated = item == NavigationItem.Youtube
                singerTab.isActivated = item == NavigationItem.Singer
                playlistTab.isActivated = item == NavigationItem.Playlist
            }
        }
        // Posting the kept item runs the observer above, which restores the page when the activity
        // is created again with the same ViewModel.
        viewModel.navigationState.value = viewModel.navigationItem
        // The keyboard's draw key swaps in the handwriting pad; a text chosen there goes into the
        // search as typed text does, and the keyboard comes back with it.
        viewModel.refreshing.observe(this) { handwriting ->
            val input = if (handwriting) HandwritingFragment { text ->
                val query = (viewModel.query.value ?: "") + text
                viewModel.query.value = query
                viewModel.search(query)
                // Setting this to false runs the same observer, which puts the keyboard back.
                viewModel.refreshing.value = false
            } else KeyboardFragment()
            // replace, not add, so only one input sits in the container.
            supportFragmentManager.beginTransaction().replace(R.id.keyboardContainer, input).commit()
        }
        viewModel.suggestions.observe(this, CallbackHandler(this, 7))
        // The playlist: its count in the navigation bar, and its songs for the playlist page.
        viewModel.databaseManager.playlistDao.getPlaylistSongsLive().observe(this, PlaylistObserver(this))
        viewModel.searchInput.observe(this) { viewModel.runSearch(it) }
        viewModel.searchLoadingState.observe(this, KaraokeEventObserver(this))
        // The network's state: the local song server while it is up, the songs on the box otherwise.
        viewModel.loadingState.observe(this, KaraokeModeObserver(this))
        // Two subscriptions to the same AppEvent flow, one per observer. Both end in onDestroy.
        disposables.add(
            EventBus.createFlow(AppEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(KaraokeEventObserver(this))
        )
        disposables.add(
            EventBus.createFlow(AppEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(PlaylistObserver(this))
        )
    }

    // The connectivity receiver is registered only while the screen is in the foreground, as Home's.
    override fun onResume() {
        super.onResume()
        // Registered here and unregistered in onPause, so each unregister matches a register.
        // Unregistering a receiver that is not registered throws.
        registerReceiver(viewModel.loadingController, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
    }

    override fun onPause() {
        unregisterReceiver(viewModel.loadingController)
        super.onPause()
    }

    override fun onDestroy() {
        // Disposed before super.onDestroy, so no bus event reaches this screen's views after that.
        disposables.dispose()
        // Home's karaoke button opens a session again once the reset has run, off the main thread.
        Thread(DelayedResetRunnable.INSTANCE).start()
        super.onDestroy()
    }
}
