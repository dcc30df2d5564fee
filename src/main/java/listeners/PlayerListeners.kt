package listeners

import android.media.MediaPlayer
import events.EventBus
import events.PlayerCompletedEvent
import icool.room.karaoke.player.mediaplayer.PlayerService

/** A playback error ends the song as failed. */
class ErrorListener(private val service: PlayerService) : MediaPlayer.OnErrorListener {
    override fun onError(mp: MediaPlayer, what: Int, extra: Int): Boolean {
        service.handleError("what: $what extra: $extra")
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // OnCompletionListener.
        return true
    }
}

/** A song that played to its end reports where it ended. */
class CompletionListener(private val service: PlayerService) : MediaPlayer.OnCompletionListener {
    override fun onCompletion(mp: MediaPlayer) {
        // A song already failed through handleError, for example on a load timeout, is not
        // reported as completed.
        if (!service.hasError.get()) EventBus.post(PlayerCompletedEvent(mp.currentPosition))
    }
}

/** A loaded video starts, and its load timeout is dropped. */
class PreparedListener(private val service: PlayerService) : MediaPlayer.OnPreparedListener {
    override fun onPrepared(mp: MediaPlayer) {
        // Anything still pending on errorHandler is dropped, since this video did load.
        service.errorHandler.removeCallbacksAndMessages(null)
        mp.start()
        // false: loading is over, so the state follows isPlaying after start().
        service.postPlaybackState(false)
    }
}

/** The next seek may start once this one has finished. */
class SeekCompleteListener(private val service: PlayerService) : MediaPlayer.OnSeekCompleteListener {
    override fun onSeekComplete(mp: MediaPlayer) {
        service.seekAllowed.set(true)
    }
}
