package app.dispatch

import app.player.DefaultSwitchScheduler
import app.player.PlayerManagerImpl
import icool.room.karaoke.player.models.PlayerStatus

/** Kind 5: while no song is queued, the next default clip plays after the set time. */
class PlaybackRunnable(private val manager: PlayerManagerImpl, private val kind: Int) : Runnable {
    override fun run() {
        // The status is checked when this runs, not when it was posted. A song queued in between
        // keeps the default clip from switching.
        if (kind == 5 && manager.playerInfo.status == PlayerStatus.SONG_DEFAULT) DefaultSwitchScheduler(manager).schedule()
    }
}
