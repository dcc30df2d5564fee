/*
 * Fetches the scoreboard from the broadcaster's repository and sends it as Gson JSON to one client
 * under EVENT_NOTIFY_SCORE.
 */
package app.socket

import com.corundumstudio.socketio.SocketIOClient
import icool.room.karaoke.models.MessageSocket

internal suspend fun notifyScore(boundClient: SocketIOClient, owner: SocketBroadcaster) {
    val score = owner.repository.getScoreBoard()
    boundClient.sendEvent(
        "EVENT_NOTIFY_SCORE",
        owner.mapper.toJson(MessageSocket(data = score))
    )
}
