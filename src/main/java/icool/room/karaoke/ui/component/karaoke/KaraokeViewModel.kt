package icool.room.karaoke.ui.component.karaoke

import app.tracking.TrackingProvider
import android.content.Context
import android.os.Handler
import app.karaoke.tasks.QrCodeTextPoster
import app.karaoke.tasks.QrCodeSender
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import logging.ErrorLogger
import app.player.PlayerManagerImpl
import utils.normalizeText
import app.karaoke.tasks.SearchCoroutine
import app.karaoke.server.RatingProvider
import app.ui.SingleEvent
import events.EventBus
import events.SingerMediaEvent
import events.SongMediaEvent
import events.YoutubeMediaEvent
import icool.room.karaoke.di.tracking.TrackingRate
import icool.room.karaoke.models.Media
import icool.room.karaoke.models.MediaSource
import icool.room.karaoke.models.MediaType
import icool.room.karaoke.models.NavigationItem
import icool.room.karaoke.models.isValidYoutube
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.ui.BaseViewModel
import icool.room.karaoke.player.models.PlayerInfo
import app.model.VideoItem
import app.tracking.TrackingManager
import app.session.RoomState
import app.mobileweb.RemoteAppConfig
import java.util.concurrent.TimeUnit

class KaraokeViewModel : BaseViewModel() {
    /** The player, once the party screen has created it. */
    var songRepository: PlayerManagerImpl? = null

    var trackingProvider: TrackingProvider? = null

    @Inject
    lateinit var ratingProvider: RatingProvider

    /** The rate the rating prompt is asking for, until the guest answers it. */
    var trackingRate: TrackingRate? = null

    @JvmField
    var currentJob: Job? = null
    var navigationItem: NavigationItem = NavigationItem.ICOOL

    val suggestions: MutableLiveData<List<String>> = MutableLiveData()

    @JvmField
    val navigationState: MutableLiveData<NavigationItem> = MutableLiveData()
    @JvmField
    val query: MutableLiveData<String> = MutableLiveData("")
    val refreshing: MutableLiveData<Boolean> = MutableLiveData(false)
    val message: MutableLiveData<String> = MutableLiveData("")
    /** True while a search runs: the screen is covered until its results are posted. */
    val searchLoadingState: MutableLiveData<Boolean> = MutableLiveData(false)
    /**
     * Trending songs are read for this source and the HOT type, both passed by ordinal.
     */
    @JvmField
    var mediaSource: MediaSource = MediaSource.LOCAL_SERVER
    val searchInput: SingleEvent<String> = SingleEvent()
    private val pendingRequests = SingleEvent<String>()
    /**
     * Current playback state for this screen; starts from a default PlaybackState.
     */
    private var playbackState = PlayerInfo()

    fun search(keyword: String) {
        // Cancels the pending suggestion job before posting the new keyword, which is trimmed and
        // put in the searchable form of the database's alias columns first.
        currentJob?.cancel()
        searchInput.post(normalizeText(keyword.trim()))
    }

    /** Runs the search the screen asked for; the busy state covers it. */
    fun runSearch(query: String) {
        viewModelScope.launch { SearchCoroutine({ searchLoadingState.value = it }, this@KaraokeViewModel, query).run() }
    }

    /** Opens the singers page with the trending singers. */
    fun openSingers() {
        navigationState.value = NavigationItem.Singer
        updateTrendingSingers()
    }

    /** Opens the YouTube page with the stored trending videos (and the CMS's, with the filter). */
    fun openYoutube(useFilter: Boolean) {
        navigationState.value = NavigationItem.Youtube
        updateTrendingYoutube(useFilter)
    }

    fun updateTrendingSingers() {
        viewModelScope.launch(Dispatchers.Main) {
            val mediaList = mutableListOf<Media>()
            // Database failures are logged and swallowed, so an empty event is still posted on the
            // main thread.
            withContext(Dispatchers.IO) {
                try {
                    mediaList.addAll(databaseManager.singerTrendings())
                } catch (e: Throwable) {
                    ErrorLogger.d(e, "updateTrendingSingers() ${e.message}")
                }
            }
            EventBus.post(
                SingerMediaEvent(
                    if (mediaList.size > RemoteAppConfig.instance.maxMedia) mediaList.subList(0, RemoteAppConfig.instance.maxMedia) else mediaList
                )
            )
        }
    }

    fun updateTrendingSongs() {
        viewModelScope.launch(Dispatchers.Main) {
            val mediaList = mutableListOf<Media>()
            withContext(Dispatchers.IO) {
                try {
                    mediaList.addAll(
                        databaseManager.trendingDao.loadTrendingMedia(
                            mediaSource.ordinal,
                            MediaType.HOT.ordinal
                        )
                    )
                } catch (e: Throwable) {
                    ErrorLogger.d(e, "updateTrendingSongs() ${e.message}")
                }
            }
            EventBus.post(
                SongMediaEvent(
                    if (mediaList.size > RemoteAppConfig.instance.maxMedia) mediaList.subList(0, RemoteAppConfig.instance.maxMedia) else mediaList
                )
            )
        }
    }

    fun updateTrendingYoutube(useFilter: Boolean) {
        viewModelScope.launch(Dispatchers.Main) {
            val storedMedias = mutableListOf<Media>()
            withContext(Dispatchers.IO) {
                try {
                    storedMedias.addAll(databaseManager.youtubeTrendings())
                } catch (e: Throwable) {
                    ErrorLogger.d(e, "updateTrendingYoutube() ${e.message}")
                }
            }
            EventBus.post(
                YoutubeMediaEvent(
                    if (storedMedias.size > RemoteAppConfig.instance.maxMedia) storedMedias.subList(0, RemoteAppConfig.instance.maxMedia) else storedMedias
                )
            )
            // Without the filter flag, only the stored trending list is posted; no remote fetch or
            // save happens.
            if (!useFilter) return@launch


            val mediaList = withContext(Dispatchers.IO) {
                val cluster = RoomState.roomInfo.cluster

                val results = cmsProvider.fetchTrendingYoutube(cluster)

                // Filter only valid YouTube IDs
                results.filter { it.isValidYoutube() }
            }

            // Only post if DB is empty
            if (storedMedias.isEmpty()) {
                EventBus.post(
                    YoutubeMediaEvent(mediaList.toList())
                )
            }

            // Save to database
            withContext(Dispatchers.IO) {
                // An empty fetch leaves the stored list untouched instead of saving nothing over
                // it.
                if (mediaList.isNotEmpty()) {
                    val videoItemList =
                        mediaList.mapIndexed { index, media ->
                            VideoItem(
                                id = index + 1,
                                videoName = media.songName,
                                videoId = media.songId,
                                songCount = 0,
                                createdBy = null,
                                createdTime = null,
                                updatedBy = null,
                                updatedTime = null
                            )
                        }
                    databaseManager.updateTrendingYoutube(videoItemList)
                }
            }
        }
    }

    /**
     * Handler() with no argument binds to the looper of the constructing thread.
     */
    val handler = Handler()
    val refresher: Runnable = object : Runnable {
        override fun run() {
            TrackingManager.getInstance()
                .recordActiveTime(false)
            // Reposts itself, so activity time is recorded every 5 minutes, 300000 ms, once
            // started, until its callbacks are removed from the handler.
            handler.postDelayed(this, TimeUnit.MINUTES.toMillis(5)) //<- set to update every 5m
        }
    }

    /** The phones' page address: shown as the room's QR code, and sent to the venue's QR server. */
    fun updateQRCode(url: String, pedestalUrl: String) {
        QrCodeTextPoster(this, url).post()
        viewModelScope.launch(Dispatchers.IO) { QrCodeSender(this@KaraokeViewModel, pedestalUrl).update() }
    }

    /** The party screen is gone: the active-time refresher, the player and its socket server stop. */
    fun dispose(context: Context) {
        handler.removeCallbacks(refresher)
        songRepository?.dispose(context)
        songRepository = null
    }
}
