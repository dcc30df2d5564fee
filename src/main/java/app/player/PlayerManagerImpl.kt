/*
 * Coordinates karaoke playback: it subscribes to event-bus flows, loads default and score video
 * files from app storage, sets up volume handling and binds the player services, then walks the
 * playlist stored in the database. continuePlaying reads the playlist and either plays a random
 * default clip when it is empty or hands the first entry to startPlaylist. prepareSong picks a
 * cleanup step from the current song's media source before moving on, and scoreSong ends a song
 * with a score clip. playerInfo is shared state that these methods overwrite from IO and Main
 * dispatchers. initialize must run before any method that touches soundManager, surfaceHolder or
 * scoreUtil, and dispose undoes its subscriptions, receiver and service bindings.
 */
package app.player

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.net.TrafficStats
import android.os.Handler
import android.os.IBinder
import android.os.Process
import android.view.SurfaceHolder
import logging.ErrorLogger
import app.util.NetworkUtils
import app.sound.SoundManager
import app.sound.VolumeChangeListener
import app.receiver.VolumeReceiver
import app.media.ActionDispatcher
import app.dispatch.MediaEventCallback
import app.dispatch.PlaybackRunnable
import app.media.ViewCallbackDispatcher
import com.google.gson.Gson
import app.karaoke.server.LocalServerProvider
import app.karaoke.server.PosProvider
import app.ui.callback.MultiCallback
import app.ui.callback.PlayerEventCallback
import app.ui.roominfo.RoomInfoCallback
import events.EventBus
import events.MediaEvent
import events.PlaylistMediaEvent
import events.PlaylistMediaSelectedEvent
import events.PlayerInfoEvent
import events.PlayerMediaEvent
import events.PlayerSurfaceEvent
import app.player.event.PlayerEvent
import app.event.SongScoreEvent
import icool.room.karaoke.models.Media
import icool.room.karaoke.models.MediaInfo
import icool.room.karaoke.models.MediaSource
import icool.room.karaoke.models.SocketEngine
import icool.room.karaoke.models.VolumeInfo
import icool.room.karaoke.models.formatUrl
import icool.room.karaoke.player.exoplayer.ExoPlayerService
import icool.room.karaoke.player.models.EventAd
import icool.room.karaoke.player.mediaplayer.PlayerService
import icool.room.karaoke.player.models.PlayerInfo
import icool.room.karaoke.player.models.PlayerStatus
import icool.room.karaoke.player.models.PlaylistMedia
import icool.room.karaoke.player.models.toTrackingSinger
import icool.room.karaoke.player.models.toTrackingSong
import app.mobileweb.Analytics
import app.mobileweb.DatabaseManager
import app.mobileweb.LocalPreferences
import app.mobileweb.RemoteAppConfig
import app.model.SongScore
import app.session.RecordingTimer
import app.session.RoomState
import app.socket.SocketBroadcaster
import app.tracking.TrackingManager
import java.io.File
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import io.reactivex.rxjava3.disposables.CompositeDisposable
import kotlin.random.Random

/**
 * Serves PlayerInfoProvider by exposing the mutable playerInfo and, through the sound manager, the
 * current volume.
 */
class PlayerManagerImpl constructor(
    val scope: CoroutineScope,
    val dataStore: LocalPreferences,
    val songRepository: DatabaseManager,
    val posProvider: PosProvider,
    val localServerProvider: LocalServerProvider,
    @JvmField val socketServer: SocketBroadcaster
) : PlayerInfoProvider {
    //region singletons
    private lateinit var soundManager: SoundManager
    /**
     * Set in initialize before the services are bound, because onServiceConnected reads it;
     * reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var surfaceHolder: SurfaceHolder
    /**
     * Built in initialize from the remote score settings; scoreSong calls evaluate on it to get
     * the score value.
     */
    private lateinit var scoreUtil: RecordingTimer
    //endregion

    //region media medias
    val defaultMedias: MutableList<MediaInfo> = mutableListOf()
    /**
     * Position matters here: scoreSong picks the clip by index, so the order from initialize
     * decides which file is played.
     */
    private val scoreMedias: MutableList<MediaInfo> = mutableListOf()
    private val isBusy = AtomicBoolean(false)
    val isReady = AtomicBoolean(true)
    /**
     * Shared state: continuePlaying, startPlaylist and scoreSong replace playingSong and status,
     * and prepareSong assumes playingSong is already set.
     */
    override val playerInfo: PlayerInfo = PlayerInfo()
    //endregion

    private val compositeDisposable = CompositeDisposable()
    private val jsonConverter = Gson()
    /**
     * One connection object is used for both bindService calls in initialize and for the single
     * unbindService in dispose.
     */
    private val serviceConnection = object : ServiceConnection {
        override fun onServiceDisconnected(name: ComponentName?) {
            ErrorLogger.e("onServiceDisconnected() $name")
        }

        // Only the PlayerService binder gets the surface holder posted; any other binder,
        // including the ad player's, is ignored.
        override fun onServiceConnected(name: ComponentName?, binder: IBinder) {
            ErrorLogger.e("onServiceConnected() $name")
            when (binder) {
                is PlayerService.PlayerBinder -> {
                    EventBus.post(PlayerSurfaceEvent(surfaceHolder))
                }

                else -> {}
            }
        }
    }
    /**
     * The no-argument Handler takes the Looper of the thread that constructs this object, so that
     * thread needs one.
     */
    val handler = Handler()
    val runnable = PlaybackRunnable(this, 5)

    override val volume: VolumeInfo
        get() = soundManager.volume

    /**
     * Order matters: the subscriptions are made first, and surfaceHolder is stored before
     * bindService so the connection callback finds it set.
     */
    fun initialize(context: Context, surfaceHolder: SurfaceHolder) {
        compositeDisposable.add(
            EventBus.createFlow<PlaylistMediaEvent>().subscribe(
                ViewCallbackDispatcher(this, 3),
                ActionDispatcher.KIND_10
            )
        )
        compositeDisposable.add(
            EventBus.createFlow<MediaEvent>()
                .filter(MediaEventCallback(this, 5))
                .subscribe(
                    PlayerEventCallback(this, 5),
                    MultiCallback(this, 7)
                )
        )
        compositeDisposable.add(
            EventBus.createFlow<PlayerEvent>().subscribe(
                RoomInfoCallback(this, context, 4),
                ActionDispatcher.KIND_11
            )
        )
        // Must precede the bindService calls below; see onServiceConnected.
        this.surfaceHolder = surfaceHolder

        //region create score util
        val remoteConfig = RemoteAppConfig.Holder.instance
        scoreUtil = RecordingTimer(
            remoteConfig.scoreInfo.timesMaxScore,
            remoteConfig.scoreInfo.durationMaxScore
        )
        //endregion

        //region create song medias
        val songDefaultsPath = File(context.filesDir.absolutePath, "SongDefaults")
        if (songDefaultsPath.exists()) {
            // Clearing first keeps a repeated initialize from duplicating entries; if the folder
            // does not exist, the list keeps what it had, which is empty on the first call.
            defaultMedias.clear()
            defaultMedias.addAll(
                songDefaultsPath.listFiles()!!.map {
                    MediaInfo(it.absolutePath, null, true)
                }
            )
        }

        val songScoresPath = File(context.filesDir.absolutePath, "Scores")
        if (songScoresPath.exists()) {
            scoreMedias.clear()
            scoreMedias.addAll(
                songScoresPath.listFiles()!!
                    .sortedWith(FileLengthComparator<File>())
                    .map {
                        MediaInfo(it.absolutePath, null, true)
                    }
            )
        }
        //endregion

        //region volume medias
        val soundManager = SoundManager(context).also {
            this@PlayerManagerImpl.soundManager = it
        }
        // The saved default is written into the volume object and passed once straight to the
        // listener, so listeners see the starting value before any system broadcast arrives.
        val savedVolume = dataStore.getVolumeDefault()
        val volumeListener = VolumeUpdateHandler(this)
        soundManager.volume.volume = savedVolume
        volumeListener(soundManager.volume)
        soundManager.refresh()
        val volumeChangeListener = VolumeChangeListener(soundManager, volumeListener)
        // System volume-change broadcasts feed the same listener through VolumeChangeListener.
        val volumeChangeFilter = IntentFilter("android.media.VOLUME_CHANGED_ACTION")
        val volumeReceiver = VolumeReceiver(volumeChangeListener)
        // The receiver is kept on the sound manager so dispose can unregister it later.
        soundManager.receiver = volumeReceiver
        context.registerReceiver(volumeReceiver, volumeChangeFilter)
        // debounce lets only the last value through after 100 ms of quiet, so three quick
        // changeVolume calls within that window reach the callback once, with the final value.
        soundManager.compositeDisposable.add(
            soundManager.volumeFlow.debounce(100, TimeUnit.MILLISECONDS)
                .subscribe(MediaEventCallback(soundManager, 6))
        )
        // Pushing the saved value through the debounced flow applies it the same way as a later
        // user change.
        soundManager.volumeFlow.onNext(savedVolume)
        //endregion

        //region video players medias
        context.bindService(
            Intent(context, PlayerService::class.java),
            serviceConnection,
            Context.BIND_AUTO_CREATE
        )
        val adInfo = RemoteAppConfig.Holder.instance.getAdsInfo()
        // The ad player is bound only when ads are active, and it receives the ad settings as a
        // JSON extra.
        if (adInfo.isActive) {
            val intent = Intent(context, ExoPlayerService::class.java)
            intent.putExtra("adInfo", jsonConverter.toJson(adInfo))
            context.bindService(
                intent,
                serviceConnection,
                Context.BIND_AUTO_CREATE
            )
        }
        //endregion
    }

    /**
     * The ad dispose event is sent first, while the sound manager and its context are still in use
     * by postAdEvent.
     */
    fun dispose(context: Context) {
        postAdEvent(EventAd.AdDispose)
        // Stopping the socket server is guarded so that a throw there is only logged and the rest
        // of the teardown still runs.
        try {
            socketServer.listenerScope.close()
            socketServer.server?.stop()
            socketServer.serverThread?.interrupt()
            socketServer.serverThread?.join()
        } catch (t: Throwable) {
            ErrorLogger.d(t, "dispose() ${t.message}")
        }
        compositeDisposable.dispose()
        soundManager.compositeDisposable.dispose()
        // Unregistering can throw, for example for a receiver that is not registered, so the
        // failure is logged and receiver is cleared either way.
        soundManager.receiver?.run {
            try {
                soundManager.context.unregisterReceiver(this)
            } catch (t: Throwable) {
                ErrorLogger.d(t, "unregisterReceiver() ${t.message}")
            }
        }
        soundManager.receiver = null
        context.unbindService(serviceConnection)
    }

    /** Tells the ad player, bound while ads are active, that a song starts, the screen between songs shows, or it ends. */
    private fun postAdEvent(event: EventAd) {
        // The ads flag is read again on each call, so events stop once the remote setting turns
        // ads off. The event travels as its ordinal, so the receiver must map it back with the
        // same enum order.
        if (!RemoteAppConfig.Holder.instance.getAdsInfo().isActive) return
        soundManager.context.sendBroadcast(
            Intent(ExoPlayerService.ACTION_AD_EVENT).setPackage(soundManager.context.packageName).putExtra("event", event.ordinal)
        )
    }

    /**
     * Picks a random index in [0, size), so with three files it plays entry 0, 1 or 2; with no
     * default files nothing is played.
     */
    private val defaultSwitchScheduler = {
        if (defaultMedias.isNotEmpty()) onSongPlay(defaultMedias[Random.nextInt(defaultMedias.size)])
    }

    private val playingSongDeleter: suspend () -> Any? = { PlayingSongDeleter(this).deletePlaylistSong() }

    private val scoringSongDeleter: suspend () -> Any? = { ScoringSongDeleter(this).deletePlaylistSong() }

    /**
     * Each of these lambdas builds a fresh helper bound to this manager on every call and runs it
     * with the receiving CoroutineScope, which is the withContext block that invokes it, so the
     * work runs on that block's dispatcher.
     */
    private val onFailedPlayCleanup: suspend CoroutineScope.() -> Any? = { OnFailedPlayCleanupContinuation(this@PlayerManagerImpl)(this) }

    private val onFailedPlayDelete: suspend CoroutineScope.() -> Any? = { OnFailedPlayDeleteContinuation(this@PlayerManagerImpl)(this) }

    private val onFailedPlayRetry: suspend CoroutineScope.() -> Any? = { OnFailedPlayRetryContinuation(this@PlayerManagerImpl)(this) }

    private val onMediaPlayDb: suspend CoroutineScope.() -> Any? = { OnMediaPlayDbContinuation(this@PlayerManagerImpl)(this) }

    private val onMediaPlayFirstSong: suspend CoroutineScope.() -> Unit = { OnMediaPlayFirstSongContinuation(this@PlayerManagerImpl)(this) }

    private val onMediaPlayFallback: suspend CoroutineScope.() -> Unit = { OnMediaPlayFallbackContinuation(this@PlayerManagerImpl)(this) }

    private val onMediaPlayLink: suspend CoroutineScope.(Boolean) -> Unit = { slowCensorship -> OnMediaPlayLinkContinuation(this@PlayerManagerImpl, slowCensorship)(this) }

    private val scoreNotifier: suspend (SongScore) -> Unit = { songScore -> ScoreNotifier(this, songScore).notifyScore() }

    /**
     * Precondition: playerInfo.playingSong is non-null, or the !! throws. Every branch ends by
     * calling continuePlaying, so the playlist always moves on.
     */
    suspend fun prepareSong() {
        val playingSong = playerInfo.playingSong!!
        // A song with no media gets the cleanup step, then playback continues without the link
        // flag.
        val media = playingSong.medias.firstOrNull() ?: run {
            withContext(Dispatchers.IO) { onFailedPlayCleanup() }
            continuePlaying(false)
            return
        }
        when (playingSong.mediaSource) {
            MediaSource.LOCAL_SERVER -> {
                val videoId = media.video!!
                // Every server whose label occurs in the video id is switched off. If that leaves
                // none enabled, the song is deleted and all servers are turned back on, so the
                // provider is never left with every server disabled.
                localServerProvider.servers.forEach { server ->
                    if (videoId.contains(server.label)) {
                        server.enabled = false
                    }
                }
                if (!localServerProvider.hasEnabledServer()) {
                    withContext(Dispatchers.IO) { onFailedPlayDelete() }
                    localServerProvider.enableAllServers()
                }
                continuePlaying(false)
            }

            MediaSource.YOUTUBE_CLOUD -> {
                // Only this source continues with isLink set to true, which reaches startPlaylist
                // as slowCensorship.
                continuePlaying(true)
            }

            else -> {
                withContext(Dispatchers.IO) { onFailedPlayRetry() }
                continuePlaying(false)
            }
        }
    }

    /**
     * Precondition: list is non-empty, since first() throws otherwise; continuePlaying only calls
     * this after checking. The first entry becomes the playing song with its media cleared, before
     * the database step fills in details.
     */
    private suspend fun startPlaylist(list: List<PlaylistMedia>, slowCensorship: Boolean) {
        playerInfo.playingSong = list.first()
        playerInfo.playingSong!!.medias.clear()
        // Runs before the source check, so formatUrl below sees whatever this step stored on the
        // song.
        withContext(Dispatchers.IO) { onMediaPlayDb() }

        val playingSong = playerInfo.playingSong!!
        // Every source except YOUTUBE needs a non-empty URL from formatUrl. When it is empty, the
        // song is deleted and continuePlaying runs again, which calls back into this method with
        // the next playlist entry.
        if (playingSong.mediaSource != MediaSource.YOUTUBE) {
            val songPrefix = playingSong.formatUrl(localServerProvider)
            if (songPrefix.isNotEmpty()) {
                playerInfo.playingSong!!.medias.add(MediaInfo(songPrefix, null, true))
                playerInfo.status = PlayerStatus.PLAYING_SONG
                postAdEvent(EventAd.AdInSongEvent)
                withContext(Dispatchers.Main) { onMediaPlayFirstSong() }
            } else {
                withContext(Dispatchers.IO) { playingSongDeleter() }
                continuePlaying(false)
                return
            }
        } else {
            // For YOUTUBE, the link step runs on IO and the fallback on Main; status is not set on
            // this path.
            withContext(Dispatchers.IO) { onMediaPlayLink(slowCensorship) }
            withContext(Dispatchers.Main) { onMediaPlayFallback() }
        }
    }

    /**
     * Status becomes SCORING before anything else, and the score comes from scoreUtil.evaluate;
     * with no playing song the name is empty and nothing is deleted.
     */
    suspend fun scoreSong() {
        playerInfo.status = PlayerStatus.SCORING
        val scoringSong = playerInfo.playingSong
        val songScore = SongScore(
            0,
            scoringSong?.songName ?: "",
            scoreUtil.evaluate(),
            null,
            null,
            null,
            null
        )

        if (scoringSong != null) {
            withContext(Dispatchers.IO) { scoringSongDeleter() }
        }

        // Clearing the song before the clip plays means onSongPlay logs no play event for the
        // score clip.
        playerInfo.playingSong = null
        // A score of exactly 100 plays the first entry of the size-sorted "Scores" files, and any
        // other score plays the second and posts the score event. Without that file the playlist
        // goes on at once.
        if (songScore.scoreValue == 100)
            scoreMedias.getOrNull(0)?.let { onSongPlay(it) } ?: continuePlaying(false)
        else {
            scoreMedias.getOrNull(1)?.let { onSongPlay(it) } ?: continuePlaying(false)
            EventBus.post(SongScoreEvent(songScore))
        }
        // The score is sent after the clip or the next song has been started.
        withContext(Dispatchers.IO) { scoreNotifier(songScore) }
    }

    fun trackSelectSong(media: Media, isPriority: Boolean, engine: SocketEngine) {
        val params = mapOf(
            "songId" to media.songId,
            "songName" to media.songName,
            "mediaSource" to media.mediaSource.name,
            "isPriority" to isPriority,
            "engine" to engine.name
        )
        Analytics.Holder.instance.logEvent("event_select_song", params)
    }

    /**
     * The playlist is read on IO. An empty list sets SONG_DEFAULT, clears the song, sends the ad
     * event and plays a default clip on Main; otherwise startPlaylist runs with isLink as its
     * censorship flag.
     */
    suspend fun continuePlaying(isLink: Boolean) {
        withContext(Dispatchers.IO) {
            val list = songRepository.getPlaylists()
            if (list.isEmpty()) {
                playerInfo.status = PlayerStatus.SONG_DEFAULT
                playerInfo.playingSong = null
                // the size is read without being used
                defaultMedias.size
                postAdEvent(EventAd.AdVideoDefaultEvent)
                // defaultSwitchScheduler calls onSongPlay, so it is switched to Main.
                withContext(Dispatchers.Main) { defaultSwitchScheduler() }
            } else {
                startPlaylist(list, isLink)
            }
        }
        // Posted after the IO block returns, with whatever song ended up selected, which is null
        // for the default clip. Nested calls through startPlaylist each post once.
        EventBus.post(PlaylistMediaSelectedEvent(playerInfo.playingSong))
    }

    fun onSongPlay(info: MediaInfo) {
        if (RemoteAppConfig.Holder.instance.isTrackingNetwork) {
            val video = info.video
            if (video != null && NetworkUtils.isValidUrl(video)) {
                // Integer division by 1048576 truncates, so 5,500,000 received bytes log as 5.
                val receivedMbs = TrafficStats.getUidRxBytes(Process.myUid()) / (1024 * 1024)
                val sentMbs = TrafficStats.getUidTxBytes(Process.myUid()) / (1024 * 1024)
                ErrorLogger.e("trackingNetwork() receivedMbs:$receivedMbs sentMbs:$sentMbs")
            }
        }
        soundManager.refresh()
        EventBus.post(PlayerMediaEvent(info))
        // The play event is logged only while a playlist song is set, so default clips and score
        // clips are not logged.
        playerInfo.playingSong?.let {
            Analytics.Holder.instance.logEvent(
                "event_play_song",
                mapOf(
                    "songId" to it.songId,
                    "songName" to it.songName,
                    "mediaSource" to it.mediaSource.name
                )
            )
        }
    }

    /** The player's state changed: the controller and the phones are told. */
    fun postPlayerInfo() {
        EventBus.post(PlayerInfoEvent(playerInfo))
        socketServer.sendPlayerInfo(playerInfo)
    }

    /** Volume up or down one step, or to the given value. */
    fun changeVolume(increase: Boolean, volume: Int?) {
        val current = soundManager.volume.volume
        soundManager.volumeFlow.onNext(volume ?: if (increase) current + soundManager.step else current - soundManager.step)
    }

    fun recordTracking(selectionNumber: Int) {
        // With no playing song, nothing is recorded. The song record carries the room code, the
        // cluster and the selection number as a Long.
        val playingSong = playerInfo.playingSong ?: return

        TrackingManager.InstanceHolder.instance.recordTrackingSong(
            playingSong.toTrackingSong(
                RoomState.roomInfo.code,
                RoomState.roomInfo.cluster,
                selectionNumber.toLong()
            )
        )
        // A singer record is written only for sources other than YOUTUBE.
        if (playingSong.mediaSource != MediaSource.YOUTUBE) {
            TrackingManager.InstanceHolder.instance.recordTrackingSinger(
                playingSong.toTrackingSinger(
                    RoomState.roomInfo.code,
                    RoomState.roomInfo.cluster
                )
            )
        }
    }
}
