/*
 * Chooses a media for the playing song and plays it, or drops the song from the playlist and moves
 * on when no playable media exists. The removal runs on the IO dispatcher and finishes before
 * continuePlaying(false) is called, so the next song starts only after the entry is gone.
 */
package app.player

import app.mobileweb.RemoteAppConfig
import icool.room.karaoke.player.models.PlayerStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class OnMediaPlayFallbackContinuation(
    private val manager: PlayerManagerImpl
) {

    private suspend fun doWork() {
        val playingSong = manager.playerInfo.playingSong!!
        val bestMedia = if (playingSong.medias.isNotEmpty()) {
            val config = RemoteAppConfig.Holder.instance
            // the remote value wins, the default config is the fallback
            val isHighQualityVideo = (config.getConfigHolder().value as Map<*, *>?)?.get("isHighQualityVideo") as Boolean?
                ?: config.defaultConfig["isHighQualityVideo"] as Boolean
            // True picks the first media and false the last; with one media both choices give the
            // same entry.
            if (isHighQualityVideo) {
                manager.playerInfo.playingSong!!.medias.first()
            } else {
                manager.playerInfo.playingSong!!.medias.last()
            }
        } else null
        // An empty media list or a null or empty video link both lead to removal of the song.
        if (bestMedia != null && !bestMedia.video.isNullOrEmpty()) {
            manager.playerInfo.status = PlayerStatus.PLAYING_SONG
            manager.onSongPlay(bestMedia)
        } else {
            withContext(Dispatchers.IO) {
                OnMediaPlayDeleteContinuation(manager).invoke(this)
            }
            manager.continuePlaying(false)
        }
    }

    suspend operator fun invoke(scope: CoroutineScope) = doWork()
}
