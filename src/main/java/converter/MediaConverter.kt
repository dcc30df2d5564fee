package converter

import icool.room.karaoke.models.MediaSource
import icool.room.karaoke.models.MediaType

/** Reads the stored ordinals of the media view's mediaSource and type columns. */
class MediaConverter {
    /**
     * Values are stored ordinals, so reordering either enum remaps stored rows; an out-of-range
     * value throws.
     */
    fun toMediaSource(value: Int): MediaSource = MediaSource.values()[value]

    fun toMediaType(value: Int): MediaType = MediaType.values()[value]
}
