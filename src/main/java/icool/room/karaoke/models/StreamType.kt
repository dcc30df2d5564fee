/*
 * Three stream kinds: two song sources and one singer source.
 */
package icool.room.karaoke.models

enum class StreamType {
    STREAM_ICOOL_SONG, STREAM_CLOUD_SONG, STREAM_ICOOL_SINGER
}
