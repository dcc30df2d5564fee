/*
 * Holds the karaoke settings, read from JSON through Gson field names, with nearby defaulting to
 * false.
 */
package icool.room.karaoke.models

import com.google.gson.annotations.SerializedName

data class KaraokeSetting(
  @SerializedName("isHasHome")
  val isHasHome: Boolean,
  @SerializedName("mode")
  val mode: KaraokeMode,
  @SerializedName("isHasNearby")
  val isHasNearby: Boolean = false
)
