/*
 * Resolves where a Media's thumbnail and playable file come from. formatThumbnail and formatUrl
 * first look for a file under a directory from the remote app config. Local-server entries, and
 * ICOOL entries whose file is missing, get a link built by LocalServerProvider. YouTube-cloud
 * entries always get a server link, and all other entries get the file's absolute path.
 * isValidYoutube checks that a YouTube video's thumbnail can be fetched.
 */
@file:JvmName("MediaKt")

package icool.room.karaoke.models

import app.karaoke.server.CMSRequestHolder
import app.karaoke.server.LocalServerProvider

import java.io.File
import java.net.URL

import app.mobileweb.RemoteAppConfig

fun Media.formatThumbnail(
  localServerProvider: LocalServerProvider,
  localClient: CMSRequestHolder? = null
): String {
  val pathThumbnail = if (type == MediaType.SINGER) {
    val remoteConfig = RemoteAppConfig.Holder.instance
    // Falls back to the bundled default config when the remote one has no value
    (remoteConfig.getConfigHolder().value as Map<*, *>?)?.get("pathSingerThumbnail")?.toString()
      ?: remoteConfig.defaultConfig["pathSingerThumbnail"].toString()
  } else {
    RemoteAppConfig.Holder.instance.getPathSongThumbnail()
  }
  // The stored thumbnail is treated as a name relative to the configured directory.
  val fileThumbnail = File(pathThumbnail, thumbnail)
  return when {
    // ICOOL files missing on the device are streamed from the local server
    mediaSource == MediaSource.LOCAL_SERVER || mediaSource == MediaSource.ICOOL && !fileThumbnail.exists() -> {
      localServerProvider.buildLink(
        localClient,
        (if (type == MediaType.SINGER) singerId.toString() else songId),
        false,
        (if (type == MediaType.SINGER) StreamType.STREAM_ICOOL_SINGER else StreamType.STREAM_ICOOL_SONG)
      )
    }
    mediaSource == MediaSource.YOUTUBE_CLOUD -> localServerProvider.buildLink(localClient, songId, false, StreamType.STREAM_CLOUD_SONG)
    else -> {
      fileThumbnail.absolutePath
    }
  }
}

/**
 * Follows the same source rules as formatThumbnail, but passes true instead of false and always
 * uses song stream types.
 */
fun Media.formatUrl(
  localServerProvider: LocalServerProvider,
  localClient: CMSRequestHolder? = null
): String {
  val pathFile = RemoteAppConfig.Holder.instance.getPathSong()
  val file = File(pathFile, url)
  return when {
    mediaSource == MediaSource.LOCAL_SERVER || mediaSource == MediaSource.ICOOL && !file.exists() -> {
      localServerProvider.buildLink(localClient, songId, true, StreamType.STREAM_ICOOL_SONG)
    }
    mediaSource == MediaSource.YOUTUBE_CLOUD -> {
      localServerProvider.buildLink(localClient, songId, true, StreamType.STREAM_CLOUD_SONG)
    }
    else -> {
      file.absolutePath
    }
  }
}

/**
 * Runs a blocking network request on the calling thread. Any failure to open the stream, such as
 * an HTTP error status, yields false.
 */
fun Media.isValidYoutube(): Boolean {
  if (mediaSource != MediaSource.YOUTUBE) return false
  val url = URL("https://i.ytimg.com/vi/${songId}/hqdefault.jpg")
  return kotlin.runCatching {
    url.openStream().close()
    true
  }.getOrElse { false }
}
