/*
 * Publishes a song's score: it sends the score to posProvider for the current room, stores it with
 * system audit fields, then pushes the scoreboard to every connected socket client.
 */
package app.player

import app.model.SongScore
import app.session.RoomState
import icool.room.karaoke.models.MessageSocket

internal class ScoreNotifier(
    private val manager: PlayerManagerImpl,
    private val scoreData: SongScore
) {
    internal suspend fun notifyScore() {
        val roomCode = RoomState.roomInfo.code
        manager.posProvider.sendScore(roomCode, scoreData.scoreSong, scoreData.scoreValue)

        // apply changes the passed SongScore itself, so the caller's object also gets these audit
        // values.
        manager.songRepository.scoreDao
            .insertScore(scoreData.apply {
                createdBy = "System"
                createdTime = System.currentTimeMillis()
                updatedBy = "System"
                updatedTime = System.currentTimeMillis()
            })

        val socketServer = manager.socketServer
        // The scoreboard is read only after the insert returns.
        val scores = manager.songRepository.getScoreBoard()

        // With no server, no client is notified, and the same JSON is rebuilt for each client.
        socketServer.server?.allClients?.forEach {
            val scoreJson =
                socketServer.mapper.toJson(
                    MessageSocket(
                        scoreBoard = scores
                    )
                )

            it.sendEvent(
                "EVENT_NOTIFY_SCORE",
                scoreJson
            )
        }
    }
}
