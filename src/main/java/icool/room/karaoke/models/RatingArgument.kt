/*
 * Gson-mapped rating response holding a success flag, a device, a question list and an error.
 */
package icool.room.karaoke.models

import com.google.gson.annotations.SerializedName

/**
 * Defaults on every property allow construction without arguments.
 */
data class RatingArgument(
    @SerializedName("success")
    var success : Boolean = false,

    @SerializedName("devices")
    var devices: RatingDevice? =null,

    @SerializedName("questions")
    var questions : ArrayList<QuestionRate> = ArrayList(),

    @SerializedName("error")
    var error: String? = null
    )
