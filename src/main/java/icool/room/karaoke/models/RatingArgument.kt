package icool.room.karaoke.models

import h9.b_2

/**
 * success defaults to false; questions starts as an empty list, not null, while devices and error
 * default to null.
 */
data class RatingArgument(
    @b_2("success")
    var success : Boolean = false,

    @b_2("devices")
    var devices: RatingDevice? =null,

    @b_2("questions")
    var questions : ArrayList<QuestionRate> = ArrayList(),

    @b_2("error")
    var error: String? = null
    )
