/*
 * Names three ad events: an in-song ad, a default-video ad, and disposal.
 */
package icool.room.karaoke.player.models

enum class EventAd {
  AdInSongEvent,
  AdVideoDefaultEvent,
  AdDispose
}
