package icool.room.karaoke.models

import h9.b_2

/**
 * Unlike the other rating models, both fields are required and immutable.
 */
class RatingInfo(
    @b_2("deviceCode")
    val deviceCode: String,
    @b_2("url")
    val url: String
)
