package app.socket

import com.corundumstudio.socketio.SocketIOServer
import app.mobileweb.DatabaseManager
import icool.room.karaoke.models.MessageSocket
import icool.room.karaoke.player.models.PlayerInfo
import icool.room.karaoke.player.models.PlaylistMedia
import json.JsonMapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import logging.ErrorLogger

/**
 * Pushes player and playlist updates as JSON-wrapped MessageSocket events to connected socket
 * clients.
 */
class SocketProvider(val mapper: JsonMapper, val repository: DatabaseManager) {
    var server: SocketIOServer? = null
    var serverThread: Thread? = null
    val mainScope = CoroutineScope(Dispatchers.Main)

    fun sendPlayerInfo(playerInfo: PlayerInfo) {
        // Does nothing while server is null, so updates sent before it is assigned are dropped.
        server?.allClients?.forEach {
            it.sendEvent(
                "EVENT_PLAYER_INFO",
                mapper.toJson(MessageSocket(data = playerInfo))
            )
        }
    }

    fun sendPlaylist(medias: List<PlaylistMedia>) {
        server?.allClients?.forEach {
            it.sendEvent(
                "EVENT_UPDATE_PLAYLIST",
                mapper.toJson(MessageSocket(data = medias))
            )
        }
    }

    // Retries every two seconds until the server starts.
    fun initialize() {
        // Retries every two seconds on any Throwable, recursing with no limit, so a start that
        // keeps failing blocks this thread and grows the stack.
        try {
            server?.startAsync()
        } catch (e: Throwable) {
            ErrorLogger.log(e, "initialize() ${e.localizedMessage}")
            Thread.sleep(2000)
            initialize()
        }
    }
}
