/*
 * Four navigation choices; ordinal follows declaration order, with ICOOL first.
 */
package icool.room.karaoke.models

enum class NavigationItem {
    ICOOL,
    Youtube,
    Singer,
    Playlist
}
