/*
 * Starts the first default media playing, then queues the manager's runnable on its handler after
 * a remotely configured delay in seconds.
 */
package app.player

import android.os.Handler
import app.mobileweb.RemoteAppConfig
import icool.room.karaoke.models.MediaInfo
import java.util.concurrent.TimeUnit

class DefaultSwitchScheduler(private val manager: PlayerManagerImpl) {

    fun schedule(): Boolean {
        // Index 0 throws when defaultMedias is empty.
        val song = manager.defaultMedias[0].video
        manager.onSongPlay(MediaInfo(song, null, true, false))
        return manager.handler.postDelayed(
            manager.runnable,
            TimeUnit.SECONDS.toMillis(RemoteAppConfig.durationSwitchSongDefault.toInt().toLong())
        )
    }
}
