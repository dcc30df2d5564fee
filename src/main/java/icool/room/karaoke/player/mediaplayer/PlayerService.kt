package icool.room.karaoke.player.mediaplayer

import android.app.Service
import android.content.Intent
import android.media.MediaPlayer
import android.os.Binder
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import app.di.ServiceComponent
import app.input.CallbackHandler
import dagger.hilt.android.internal.managers.ServiceComponentManager
import events.EventBus
import events.PlayerErrorEvent
import events.PlayerPlayingEvent
import events.PlayerProgressUpdateEvent
import events.PlayerPausedEvent
import icool.room.karaoke.player.models.MediaProgressInfo
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.atomic.AtomicBoolean
import logging.ErrorLogger

/**
 * Plays the room's videos with android.media.MediaPlayer on the surface the player manager hands
 * over; commands arrive as events on the bus (CallbackHandler case 3) and results go back the
 * same way.
 */
class PlayerService : Service() {
    inner class PlayerBinder : Binder()

    @JvmField var mediaPlayer: MediaPlayer? = null
    @JvmField val errorHandler = Handler(Looper.getMainLooper())
    /**
     * Set by handleError; CompletionListener reads it so a song that failed is not also reported
     * as completed.
     */
    @JvmField val hasError = AtomicBoolean(false)
    /**
     * True while no seek is in flight. seekOnce clears it and SeekCompleteListener sets it back.
     */
    @JvmField val seekAllowed = AtomicBoolean(true)
    private var subscription: Disposable? = null
    private val progressHandler = Handler(Looper.getMainLooper())

    /** Tells the controller, once a second, where the playing video is. */
    private val progressTask: Runnable = Runnable {
        mediaPlayer?.takeIf { it.isPlaying }?.let {
            EventBus.post(PlayerProgressUpdateEvent(MediaProgressInfo(it.currentPosition.toLong(), it.duration.toLong())))
        }
        // Reposts itself every time, even while paused or with no player. Only onDestroy's
        // removeCallbacksAndMessages ends the loop.
        progressHandler.postDelayed(progressTask, 1000L)
    }

    override fun onCreate() {
        super.onCreate()
        (ServiceComponentManager(this).generatedComponent() as ServiceComponent).injectPlayerService(this)
        subscription = EventBus.createFlow(events.PlayerEvent::class.java)
            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(CallbackHandler(this, 3))
        progressHandler.post(progressTask)
    }

    override fun onBind(intent: Intent): IBinder = PlayerBinder()

    override fun onDestroy() {
        // Dispose first, so no bus command reaches the player while it is being released.
        subscription?.dispose()
        errorHandler.removeCallbacksAndMessages(null)
        progressHandler.removeCallbacksAndMessages(null)
        mediaPlayer?.release()
        mediaPlayer = null
        super.onDestroy()
    }

    /** Tells the player manager whether a video plays: not while it is loading (true), and once it has started. */
    fun postPlaybackState(loading: Boolean) {
        EventBus.post(if (!loading && mediaPlayer?.isPlaying == true) PlayerPlayingEvent() else PlayerPausedEvent())
    }

    /** Seeks once; further seeks wait until this one completes. */
    fun seekOnce(position: Int) {
        // seekTo returns Unit, so the elvis only runs with no player. It puts the flag back so
        // later seeks are not blocked for good.
        if (seekAllowed.getAndSet(false)) mediaPlayer?.seekTo(position) ?: seekAllowed.set(true)
    }

    /** Vocal on plays the first audio track of the video, vocal off the second (the beat). */
    fun changeVocal(vocalOn: Boolean) {
        val player = mediaPlayer ?: return
        try {
            val tracks = player.trackInfo
            // These are indices into the whole track list, which selectTrack expects. Tracks
            // [video, audio, audio] give [1, 2].
            val audio = tracks.indices.filter { tracks[it].trackType == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO }
            val track = if (vocalOn) audio.firstOrNull() else audio.getOrNull(1)
            // With fewer than two audio tracks, vocal off changes nothing.
            if (track != null) player.selectTrack(track)
        } catch (e: Throwable) {
            ErrorLogger.d(e, "changeVocal() ${e.message}")
        }
    }

    /** Reports a failed play to the player manager, which decides what plays next. */
    fun handleError(error: String) {
        hasError.set(true)
        // Dropping what is pending keeps a load timeout from reporting the same video a second
        // time.
        errorHandler.removeCallbacksAndMessages(null)
        EventBus.post(PlayerErrorEvent(error))
    }

}
