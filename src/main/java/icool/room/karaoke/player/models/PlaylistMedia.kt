/*
 * A playlist entry for a song, built from a stored playlist song and carrying a priority and a
 * list of attached media infos. Equality and hashing add playlistId to the base Media's, so equal
 * songs with different playlistIds are treated as distinct.
 */
package icool.room.karaoke.player.models

import app.model.PlaylistSong
import icool.room.karaoke.models.Media
import icool.room.karaoke.models.MediaInfo
import icool.room.karaoke.models.MediaSource

class PlaylistMedia(
  var playlistId: String,
  var priority: Int,
  var medias: ArrayList<MediaInfo> = arrayListOf(),
  songId: String,
  songName: String,
  singerId: Int,
  singerName: String,
  thumbnail: String,
  url: String,
  mediaSource: MediaSource = MediaSource.ICOOL
) : Media(
  songId,
  songName,
  singerId,
  singerName,
  thumbnail,
  url,
  mediaSource
) {

  companion object {
    fun fromPlaylistSong(playlistSong: PlaylistSong) =
      PlaylistMedia(
        songId=playlistSong.songId,
        songName = playlistSong.songName,
        singerId=playlistSong.playOrder,
        singerName = playlistSong.singerName,
        thumbnail = playlistSong.songThumbnail,
        playlistId = playlistSong.playlistId,
        priority = playlistSong.sortOrder,
        url = playlistSong.songPath,
        mediaSource = MediaSource.values()[playlistSong.duration]
      )
  }

  /**
   * Requires the exact same runtime class, so a plain Media never equals a PlaylistMedia.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false
    if (!super.equals(other)) return false

    other as PlaylistMedia

    if (playlistId != other.playlistId) return false
    return true
  }

  override fun hashCode(): Int {
    // Example: a base hash of 7 and a playlistId hash of 3 give 31*7+3 = 220.
    var result = super.hashCode()
    result = 31 * result + playlistId.hashCode()
    return result
  }
}
