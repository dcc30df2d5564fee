/*
 * Immutable scoring settings: a URL plus five integer limits and counts.
 */
package icool.room.karaoke.models

data class ScoreInfo (
    val url: String,
    val retryTimePos: Int,
    val minPosScore: Int,
    val maxPosScore: Int,
    val timesMaxScore: Int,
    val durationMaxScore: Int
)
