package app.socket

import app.mobileweb.MobileWebManager
import app.player.PlayerManagerImpl
import com.corundumstudio.socketio.AckRequest
import com.corundumstudio.socketio.SocketIOClient
import com.corundumstudio.socketio.listener.DataListener
import icool.room.karaoke.models.MessageSocket
import kotlinx.coroutines.launch
import logging.ErrorLogger

/**
 * EVENT_INIT: a phone of this session gets the player's state, volume and today's scores, then the
 * playlist; another session's phone is told its session id is not valid.
 */
class InitListener(private val owner: SocketBroadcaster, private val player: PlayerManagerImpl) : DataListener<String> {
    override fun onData(client: SocketIOClient, data: String, ackRequest: AckRequest) {
        val messageSocket = owner.mapper.fromJson(data, MessageSocket::class.java)
        ErrorLogger.debug("event: EVENT_INIT clientId: ${client.sessionId} message: $messageSocket")
        // A phone whose session id differs from this room's current suffix gets only the
        // invalid-session event and none of the state.
        if (messageSocket.sessionId != MobileWebManager.instance.getSessionSuffix()) {
            client.sendEvent("EVENT_INVALID_SESSION_ID")
            return
        }
        // The score board read runs on listenerScope, off the socket thread. Once that scope is
        // closed, this phone is sent nothing.
        owner.listenerScope.launch {
            val reply = MessageSocket(data = player.playerInfo, volume = player.volume, scoreBoard = owner.repository.getScoreBoard())
            client.sendEvent("EVENT_INIT", owner.mapper.toJson(reply))
            // The playlist follows EVENT_INIT and goes only to this phone.
            sendPlaylistTo(client, owner)
        }
    }
}
