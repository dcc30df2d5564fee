package icool.room.karaoke.models

import h9.b_2

/**
 * Each b_2 annotation pins the serialized key to the property name shown.
 */
data class TopYoutube(
    @b_2("songName") var songName: String,
    @b_2("songId") var songId: String,
    @b_2("countSelected") var countSelected: Int
)
