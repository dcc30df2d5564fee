/*
 * Mutable pair holding playback position and total duration as Long values.
 */
package icool.room.karaoke.player.models

data class MediaProgressInfo(
  var currentPosition: Long,
  var duration: Long,
)
