/*
 * Player phases: default song, scoring, playing, error, stopped and retry.
 */
package icool.room.karaoke.player.models

enum class PlayerStatus {
  SONG_DEFAULT,
  SCORING,
  PLAYING_SONG,
  ERROR,
  STOP,
  RETRY
}
