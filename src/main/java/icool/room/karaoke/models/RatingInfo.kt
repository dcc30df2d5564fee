/*
 * Holds a device code and URL; the constructor requires both, with no defaults.
 */
package icool.room.karaoke.models

import com.google.gson.annotations.SerializedName

class RatingInfo(
    @SerializedName("deviceCode")
    val deviceCode: String,
    @SerializedName("url")
    val url: String
)
