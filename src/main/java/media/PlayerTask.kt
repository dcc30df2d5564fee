package media

import icool.room.karaoke.player.mediaplayer.PlayerService

/** The player's delayed tasks; kind 6 is a video that did not load in time. */
class PlayerTask(private val service: PlayerService, private val kind: Int) : Runnable {
    override fun run() {
        // Any other kind does nothing here.
        if (kind == 6) service.handleError("what: MEDIA_ERROR_TIMED_OUT")
    }
}
