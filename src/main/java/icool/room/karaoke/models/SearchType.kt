/*
 * Lists three search modes: by song, by singer, or songs by singer.
 */
package icool.room.karaoke.models

enum class SearchType {
    SEARCH_SONG,
    SEARCH_SINGER,
    SEARCH_SONG_BY_SINGER
}
