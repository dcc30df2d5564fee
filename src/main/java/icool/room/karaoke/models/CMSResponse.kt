package icool.room.karaoke.models

/**
 * The CMS's answer: whether the call succeeded, and its payload (Base64 JSON for the cluster list).
 */
data class CMSResponse(
    val success: Boolean,
    val message: String
)
