package app.socket

import com.corundumstudio.socketio.SocketIOClient
import com.corundumstudio.socketio.listener.DisconnectListener
import logging.ErrorLogger

/** A phone left the room's socket server; nothing of it is kept. */
object DisconnectHandler : DisconnectListener {
    override fun onDisconnect(client: SocketIOClient) {
        // Only the session id is logged; nothing else is cleaned up.
        ErrorLogger.log("SocketProvider.onDisconnect() clientId: ${client.sessionId}")
    }
}
