/*
 * Fetches the playlists from the broadcaster's repository and sends them as Gson JSON to one
 * client only.
 */
package app.socket

import com.corundumstudio.socketio.SocketIOClient
import icool.room.karaoke.models.MessageSocket

internal suspend fun sendPlaylistTo(boundClient: SocketIOClient, owner: SocketBroadcaster) {
    val playlists = owner.repository.getPlaylists()
    boundClient.sendEvent("EVENT_UPDATE_PLAYLIST", owner.mapper.toJson(MessageSocket(data = playlists)))
}
