/*
 * Describes the resolved video and audio streams for playback, built from a raw map where only the
 * video and audio strings are required to be nullable.
 */
package icool.room.karaoke.models

class MediaInfo(
  var video: String? = null,
  var audio: String? = null,
  var isOnlyVideo: Boolean = false,
  var isSoundCloud: Boolean = false
) {

  override fun toString(): String {
    return "MediaInfo(video=$video, audio=$audio, isOnlyVideo=$isOnlyVideo, isSoundCloud=$isSoundCloud)"
  }

  companion object {
    fun fromMap(data: Map<String, Any?>): MediaInfo {
      val video = data["video"] as String?
      val audio = data["audio"] as String?
      val isSoundCloud = data["isSoundCloud"] as Boolean? ?: false
      // A missing or null audio key marks the media as video-only.
      val isOnlyVideo = data["audio"] == null
      return MediaInfo(video, audio, isOnlyVideo, isSoundCloud)
    }
  }
}
