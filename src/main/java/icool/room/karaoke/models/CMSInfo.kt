package icool.room.karaoke.models

/**
 * The CMS server from the remote config: its base url and the credentials sent, Base64-encoded,
 * with every call.
 */
data class CMSInfo(
    val url: String,
    val auth: String
)
