/*
 * Fetches media links for the playing song from the local server provider and appends them to the
 * song's media list, turning SoundCloud entries without a full URL into cloud stream links.
 * Afterwards it enables all servers if none is enabled; any failure is only logged, and a failure
 * before that check also skips it.
 */
package app.player

import logging.ErrorLogger
import app.mobileweb.RemoteAppConfig
import app.util.NetworkUtils
import icool.room.karaoke.models.MediaSource
import icool.room.karaoke.models.StreamType
import kotlinx.coroutines.CoroutineScope

internal class OnMediaPlayLinkContinuation(
    private val manager: PlayerManagerImpl,
    private val forceLocal: Boolean
) {
    private suspend fun doWork() {
        try {
            val medias = manager.playerInfo.playingSong!!.medias
            val songId = manager.playerInfo.playingSong!!.songId
            // Local links are preferred unless YouTube is forced, and forceLocal overrides that:
            // forced YouTube with forceLocal false gives false, with forceLocal true gives true.
            val isPreferYoutube = !RemoteAppConfig.Holder.instance.isForceYoutube() || forceLocal

            // request the media links of the playing song
            manager.localServerProvider.requestLink(songId, isPreferYoutube)
                .map {
                    if (it.isSoundCloud && !NetworkUtils.isUrl(it.video!!)) {
                        manager.playerInfo.playingSong!!.mediaSource = MediaSource.YOUTUBE_CLOUD
                        it.video = manager.localServerProvider.buildLink(
                            null, it.video!!, true, StreamType.STREAM_CLOUD_SONG
                        )
                    }
                    it
                }
                .let {
                    medias.addAll(it)
                }
            if (!manager.localServerProvider.hasEnabledServer()) {
                manager.localServerProvider.enableAllServers()
            }
        } catch (e: Throwable) {
            ErrorLogger.log(e, "localServerProvider.requestLink() ${e.message}")
        }
    }

    suspend operator fun invoke(scope: CoroutineScope) = doWork()
}
