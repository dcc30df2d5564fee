package app.util

import android.content.Context
import android.net.ConnectivityManager
import app.model.PlaylistSong
import icool.room.karaoke.models.Media
import java.util.UUID

/** Links and queue entries for the player. */
object NetworkUtils {
    private val urlPattern = "^(https?|ftp|file)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]".toRegex()

    /** A well-formed http, https, ftp or file link. */
    @JvmStatic
    fun isValidUrl(text: String): Boolean = urlPattern.matches(text.trim())

    /** A link to a server rather than a file on the box. */
    @JvmStatic
    fun isUrl(text: String): Boolean = text.startsWith("http://") || text.startsWith("https://")

    /** The box is on a network, so pictures can be loaded. */
    @JvmStatic
    fun isNetworkAvailable(context: Context): Boolean =
        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo?.isConnected == true

    /** A new queue entry for the media, at the end of the queue. */
    @JvmStatic
    fun toPlaylistSong(media: Media): PlaylistSong = PlaylistSong(
        UUID.randomUUID().toString(), media.songId, media.songName, media.url, 10000, media.thumbnail,
        media.mediaSource.ordinal, media.singerId, media.singerName, null, null, null, null
    )
}
