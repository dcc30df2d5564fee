package app.media

import com.corundumstudio.socketio.AuthorizationListener

/** Who may connect to the room's socket server: any phone on the room's network. */
object MediaAuthorizer {
    /**
     * Accepts every handshake without reading its data.
     */
    @JvmField
    val allowAll = AuthorizationListener { true }
}
