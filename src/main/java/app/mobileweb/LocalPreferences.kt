/*
 * Keeps per-room state in the app's SharedPreferences file named after the package. Room info and
 * rating arguments are stored as Gson JSON strings, and the default volume as an int. When a key
 * is absent, reads fall back: room info to a placeholder with createdTime -1, the rating to null,
 * and the volume to the remote config value. Writes use apply(), so the disk write is queued in
 * the background while a read made right after already sees the new value.
 */
package app.mobileweb

import android.content.Context
import buildinfo.BuildConfig
import com.google.gson.Gson
import icool.room.karaoke.models.RatingArgument
import icool.room.karaoke.models.RoomInfo

class LocalPreferences(
  @JvmField val context: Context,
  private val gson: Gson
) {

  private val roomInfoKey = "kRoomInfo"
  @JvmField val volumeKey = "kVolumeDefault"
  private val ratingKey = "kRatingArgument"

  fun getCodeRoom(): RoomInfo {

    // Mode 0 is Context.MODE_PRIVATE.
    val json = context
      .getSharedPreferences(context.packageName, 0)
      .getString(roomInfoKey, null)

    // Both branches overwrite appVersion with the current build time, so the returned value never
    // carries a stored one.
    return if (json == null) {
      RoomInfo(createdTime = -1).apply {
        appVersion = BuildConfig.BUILD_TIME
      }
    }
    else {
      gson
        .fromJson(json, RoomInfo::class.java)
        .apply {
          appVersion = BuildConfig.BUILD_TIME
        }
    }
  }

  fun getVolumeDefault(): Int {

    // The fallback is computed on every call, even when the key exists. It uses the holder's
    // defaultVolume when present, else the bundled default. Gson reads JSON numbers as Double, so
    // 70.0 becomes 70.
    return context
      .getSharedPreferences(context.packageName, 0)
      .getInt(
        volumeKey,
        (
          (
            RemoteAppConfig.instance.getConfigHolder().data?.get("defaultVolume") as Double?
              ) ?: (
            RemoteAppConfig.instance.defaultConfig["defaultVolume"] as Double
              )
          )
          .toInt()
      )
  }

  fun getRatingArgument(): RatingArgument? {

    val json = context
      .getSharedPreferences(context.packageName, 0)
      .getString(ratingKey, null)

    // A missing key gives null without calling Gson.
    return json?.let { gson.fromJson(it, RatingArgument::class.java) }
  }

  fun saveRatingArgument(rating: RatingArgument) {

    context
      .getSharedPreferences(context.packageName, 0)
      .edit()
      .putString(ratingKey, gson.toJson(rating))
      .apply()
  }

  fun saveRoomInfo(roomInfo: RoomInfo) {

    context
      .getSharedPreferences(context.packageName, 0)
      .edit()
      .putString(roomInfoKey, gson.toJson(roomInfo))
      .apply()
  }
}
