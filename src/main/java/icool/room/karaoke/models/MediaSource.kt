/*
 * Lists where a media entry is served from.
 */
package icool.room.karaoke.models

enum class MediaSource {
  ICOOL, LOCAL_SERVER, YOUTUBE, YOUTUBE_CLOUD
}
