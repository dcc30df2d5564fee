package icool.room.karaoke.models

import com.google.gson.annotations.SerializedName

/**
 * Each @SerializedName pins the serialized key to the property name shown.
 */
data class TopYoutube(
    @SerializedName("songName") var songName: String,
    @SerializedName("songId") var songId: String,
    @SerializedName("countSelected") var countSelected: Int
)
