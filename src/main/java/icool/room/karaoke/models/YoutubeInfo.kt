/*
 * Immutable video lookup result: ID, block and SoundCloud flags, and URL maps.
 */
package icool.room.karaoke.models

data class YoutubeInfo(
    val isSoundCloud: Boolean,
    val urls: List<Map<String, Any>>,
    val ytID: String,
    val isBlock: Boolean
)
