package icool.room.karaoke.models

/**
 * The rating server's answer to a posted rating; success may be missing from the body.
 */
data class Feedback(
    val success: Boolean?
)
