package app.model

import com.google.gson.annotations.SerializedName

/**
 * Each serialized name matches its property, so renaming a property keeps the JSON key unchanged;
 * the audit fields may be null.
 */
class SongScore(
    @SerializedName("scoreId") var scoreId: Int,
    @SerializedName("scoreSong") var scoreSong: String,
    @SerializedName("scoreValue") var scoreValue: Int,
    @SerializedName("createdBy") var createdBy: String?,
    @SerializedName("createdTime") var createdTime: Long?,
    @SerializedName("updatedBy") var updatedBy: String?,
    @SerializedName("updatedTime") var updatedTime: Long?
)
