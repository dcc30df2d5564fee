/*
 * Mutable socket message holder; every field defaults, so no arguments are needed.
 */
package icool.room.karaoke.models

data class MessageSocket(
  var sessionId: String? = null,
  var data: Any? = null,
  var message: String = "",
  var volume: VolumeInfo? = null,
  var scoreBoard: List<app.model.SongScore>? = null
)
