/*
 * Holds the Socket.IO server, the Gson mapper and the repository that the single-client senders in
 * this package read through their owner parameter. sendPlayerInfo and sendPlaylist wrap one
 * payload in MessageSocket, serialize it once per client and push it to all connected clients,
 * doing nothing while server is null. initialize only starts a server that has already been
 * assigned.
 */
package app.socket

import com.corundumstudio.socketio.SocketIOServer
import app.mobileweb.DatabaseManager
import icool.room.karaoke.models.MessageSocket
import icool.room.karaoke.player.models.PlayerInfo
import icool.room.karaoke.player.models.PlaylistMedia
import com.google.gson.Gson
import java.io.Closeable
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import logging.ErrorLogger

class SocketBroadcaster(@JvmField val mapper: Gson, @JvmField val repository: DatabaseManager) {
    var server: SocketIOServer? = null
    var serverThread: Thread? = null
    val mainScope = CoroutineScope(Dispatchers.Main)

    /** Where the listeners' replies run; closed with the server. */
    @JvmField
    val listenerScope = ScopeHolder()

    class ScopeHolder : CoroutineScope, Closeable {
        // SupervisorJob keeps one failed child from cancelling its siblings, and close cancels
        // that job and with it every coroutine started in this scope.
        override val coroutineContext = SupervisorJob() + Dispatchers.IO

        override fun close() = coroutineContext.cancel()
    }

    fun sendPlayerInfo(playerInfo: PlayerInfo) {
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
        try {
            // With a null server this is a no-op, and only exceptions thrown synchronously by
            // startAsync reach the retry below.
            server?.startAsync()
        } catch (e: Throwable) {
            ErrorLogger.log(e, "initialize() ${e.localizedMessage}")
            Thread.sleep(2000)
            initialize()
        }
    }
}
