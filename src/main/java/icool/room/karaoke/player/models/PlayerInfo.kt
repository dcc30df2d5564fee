/*
 * Mutable player snapshot of status, vocal toggle, play flag and current song; defaults to
 * SONG_DEFAULT, vocal off, not playing.
 */
package icool.room.karaoke.player.models

class PlayerInfo (
  var status: PlayerStatus = PlayerStatus.SONG_DEFAULT,
  var isVocalOn: Boolean = false,
  var isPlaying: Boolean = false,
  var playingSong: PlaylistMedia? = null
) {
  override fun toString(): String {
    return "PlayerInfo(status=$status, isVocalOn=$isVocalOn, isPlaying=$isPlaying, playingSong=$playingSong)"
  }
}
