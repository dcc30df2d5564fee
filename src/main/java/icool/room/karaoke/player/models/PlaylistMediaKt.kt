/*
 * Converts a playlist item into tracking records for its song and its singer, each stamped with
 * the room code and cluster id. JvmName fixes the Java facade class name as PlaylistMediaKt.
 */
@file:JvmName("PlaylistMediaKt")

package icool.room.karaoke.player.models

import icool.room.karaoke.di.tracking.TrackingSinger
import icool.room.karaoke.di.tracking.TrackingSong
import icool.room.karaoke.models.MediaSource

fun PlaylistMedia.toTrackingSong(roomCode: String, idCluster: String, position: Long) : TrackingSong {
  // YouTube and YouTube cloud sources map to 1; every other source maps to 0.
  val isYoutube = if (this.mediaSource == MediaSource.YOUTUBE || this.mediaSource == MediaSource.YOUTUBE_CLOUD) 1 else 0
  return TrackingSong(
    songId =  this.songId,
    songName =  this.songName,
    url =  this.url,
    thumbnail =  this.thumbnail,
    source =  isYoutube,
    duration =  position,
    roomCode =  roomCode,
    idCluster =  idCluster)
}

fun PlaylistMedia.toTrackingSinger(roomCode: String, idCluster: String) : TrackingSinger {
  return TrackingSinger(
    singerId = this.singerId,
    singerName = this.singerName,
    roomCode = roomCode,
    idCluster = idCluster)
}
