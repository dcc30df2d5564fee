/*
 * Defines the song, YouTube video or singer entry used across the karaoke screens, and factory
 * functions that build one from a raw map or another model. Singer entries leave the song fields
 * empty and key on singerId, while YouTube entries put the video id in songId with singerId -1 and
 * an empty url. Equality, hashing and toString are written by hand over all eight properties.
 * Because the class is open, these replace what a data class would generate.
 */
package icool.room.karaoke.models

import app.model.ArtistInfo
import app.model.VideoItem

open class Media(
  var songId: String,
  var songName: String,
  var singerId: Int,
  var singerName: String,
  var thumbnail: String,
  var url: String,
  var mediaSource: MediaSource = MediaSource.ICOOL,
  var type: MediaType = MediaType.NORMAL
) {

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    // Comparing runtime classes means a subclass instance is never equal to a plain Media, even
    // with identical fields.
    if (javaClass != other?.javaClass) return false

    other as Media

    if (songId != other.songId) return false
    if (songName != other.songName) return false
    if (singerId != other.singerId) return false
    if (singerName != other.singerName) return false
    if (thumbnail != other.thumbnail) return false
    if (url != other.url) return false
    if (mediaSource != other.mediaSource) return false
    if (type != other.type) return false

    return true
  }

  /**
   * Uses the same eight properties as equals, so equal objects always hash alike.
   */
  override fun hashCode(): Int {
    var result = songId.hashCode()
    result = 31 * result + songName.hashCode()
    result = 31 * result + singerId
    result = 31 * result + singerName.hashCode()
    result = 31 * result + thumbnail.hashCode()
    result = 31 * result + url.hashCode()
    result = 31 * result + mediaSource.hashCode()
    result = 31 * result + type.hashCode()
    return result
  }

  override fun toString(): String {
    return "Media(songId='$songId', songName='$songName', singerId=$singerId, singerName='$singerName', thumbnail='$thumbnail', url='$url', mediaSource=$mediaSource, type=$type)"
  }

  companion object {
    fun fromJsonYoutube(data: Map<String, Any?>): Media {
      // The cast throws if filePath is missing or not a string; songname and thumbnailPath fall
      // back to empty instead.
      val songId = data["filePath"] as String
      val songName = data["songname"] as String? ?: ""
      val thumbnail = data["thumbnailPath"] as String? ?: ""
      val mediaSource = if (data["thumbnailPath"] == true) MediaSource.YOUTUBE_CLOUD else MediaSource.YOUTUBE
      return Media(songId, songName, -1, "Youtube", thumbnail, "", mediaSource = mediaSource)
    }

    fun fromSong(data: Map<String, Any?>): Media {
      // The template accepts any value type, so numeric id 42 becomes "42" and a missing key
      // becomes "null".
      val songId = "${data["songId"]}"
      val songName = data["songName"] as String
      val singerId = data["singerId"] as Int
      val singerName = data["singerName"] as String
      val thumbnail = data["thumbnail"] as String
      val url = data["url"] as String
      return Media(songId, songName, singerId, singerName, thumbnail, url)
    }

    fun fromTrendingSong(data: Map<String, Any?>): Media {
      val songId = "${data["songId"]}"
      val songName = data["songName"] as String
      val singerId = data["singerId"] as Int
      val singerName = data["singerName"] as String
      val thumbnail = data["thumbnail"] as String
      val url = data["url"] as String
      // Enum values are chosen by ordinal, so 2 gives YOUTUBE and 3 gives YOUTUBE_CLOUD; an
      // out-of-range index throws.
      val mediaSource = MediaSource.values()[data["mediaSource"] as Int]
      val mediaType = MediaType.values()[data["type"] as Int]
      return Media(songId, songName, singerId, singerName, thumbnail, url, mediaSource, mediaType)
    }

    /**
     * Builds the thumbnail URL from the video id and tags the entry HOT.
     */
    fun fromTrendingYoutube(youtube: TopYoutube): Media {
      return Media(
        youtube.songId,
        youtube.songName,
        -1,
        "Youtube",
        "https://i.ytimg.com/vi/${youtube.songId}/hqdefault.jpg",
        "",
        MediaSource.YOUTUBE,
        MediaType.HOT
      )
    }

    fun fromTrendingYoutube(trendingYoutube: VideoItem): Media {
      return Media(
        trendingYoutube.videoId,
        trendingYoutube.videoName,
        -1,
        "Youtube",
        "https://i.ytimg.com/vi/${trendingYoutube.videoId}/hqdefault.jpg",
        "",
        MediaSource.YOUTUBE,
        MediaType.HOT
      )
    }

    /**
     * Song fields stay empty; the singer's id and name drive thumbnail lookup through type SINGER.
     */
    fun fromSinger(singer: ArtistInfo): Media {
      return Media(
        "",
        "",
        singer.artistId,
        singer.name,
        singer.thumbnail,
        "",
        type = MediaType.SINGER
      )
    }
  }
}
