package app.player

import app.mobileweb.RemoteAppConfig
import events.EventBus
import events.MediaEngineEvent
import events.MediaEvent
import events.PlayerNextEvent
import events.SyncEvent
import icool.room.karaoke.player.models.PlayerStatus
import logging.ErrorLogger
import app.util.NetworkUtils

/**
 * Obsługa zdarzenia RxBusEvent.PlayerAddEvent: dodaj piosenkę do playlisty.
 */
class PlayerAddEventHandler(
    private val manager: PlayerManagerImpl, val event: MediaEvent,
) {
    /**
     * Every path ends by setting isReady to true, so an error or the sync branch never leaves the
     * manager waiting.
     */
    suspend fun handle() {
        try {
            val playlists = this.manager.songRepository.getPlaylists()

            // Zdalna wartość "maxPlaylist", a gdy jej brak - wartość domyślna
            val config = RemoteAppConfig.Holder.instance
            // The remote "maxPlaylist" wins over the default. Both are read as Double, so the value
            // must be numeric.
            val maxPlaylist = config.getConfigHolder().value?.get("maxPlaylist") as Double?
                ?: config.defaultConfig["maxPlaylist"] as Double
            val playlistSize = playlists.size

            //Size playlisty jest wiekszy niz maksymalna wielkosc playlisty
            if (playlistSize >= maxPlaylist.toInt()) {
                // When at or over the limit, nothing is added. Clients are resynced with the current
                // playlist instead.
                this.manager.socketServer.sendPlaylist(playlists)
                EventBus.post(SyncEvent())
            } else {
                // Any failure while adding or selecting is logged and swallowed, so isReady below is
                // still reached.
                try {
                    this.manager.songRepository.addPlaylistSong(
                        NetworkUtils.toPlaylistSong((event as MediaEngineEvent).media),
                        (event as MediaEngineEvent).isFirst
                    )
                    this.manager.trackSelectSong(
                        (event as MediaEngineEvent).media,
                        (event as MediaEngineEvent).isFirst,
                        (event as MediaEngineEvent).engine
                    )

                    // Preparation is started only from the default status, so adding a song never
                    // interrupts one already playing.
                    if (this.manager.playerInfo.status === PlayerStatus.SONG_DEFAULT) {
                        EventBus.post(PlayerNextEvent())
                    }
                } catch (t: Throwable) {
                    ErrorLogger.log(t, "RxBusEvent.PlayerAddEvent")
                }
            }
        } finally {
            this.manager.isReady.set(true)
        }
    }
}
