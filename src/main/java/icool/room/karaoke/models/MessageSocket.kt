package icool.room.karaoke.models

/**
 * data is required and untyped; sessionId may be null and message defaults empty.
 */
data class MessageSocket(
  var sessionId: String? = null,
  var data: Any,
  var message: String = ""
)
