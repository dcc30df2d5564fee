/*
 * Mutable score entry for a song, holding an id, a value and nullable audit fields; each property
 * is exposed as a plain Java field, and Gson reads and writes it under a JSON key equal to its
 * property name.
 */
package app.model

import com.google.gson.annotations.SerializedName

class SongScore(
    @JvmField @SerializedName("scoreId") var scoreId: Int,
    @JvmField @SerializedName("scoreSong") var scoreSong: String,
    @JvmField @SerializedName("scoreValue") var scoreValue: Int,
    @JvmField @SerializedName("createdBy") var createdBy: String?,
    @JvmField @SerializedName("createdTime") var createdTime: Long?,
    @JvmField @SerializedName("updatedBy") var updatedBy: String?,
    @JvmField @SerializedName("updatedTime") var updatedTime: Long?
)
