package app.music.dao

import app.model.SongScore

/** The score table. */
interface ScoreDao {
    suspend fun insertScore(songScore: SongScore)
    suspend fun deleteScoresBefore(time: Double)
    suspend fun deleteAllScores()
    suspend fun getScoresSince(time: Double): List<SongScore>
    suspend fun getAllScores(): List<SongScore>
}
