/*
 * Player states covering playback, vocal toggling, replay completion, and both general and network
 * errors.
 */
package icool.room.karaoke.player.models

enum class PlayerState {
  PLAYER_STATE_READY,
  PLAYER_STATE_ENDED,
  PLAYER_STATE_ERROR,
  PLAYER_STATE_STOP,
  PLAYER_STATE_PLAYING,
  PLAYER_STATE_PAUSED,
  PLAYER_STATE_VOCAL_ON,
  PLAYER_STATE_VOCAL_OFF,
  PLAYER_STATE_REPLAY_FINISH,
  PLAYER_STATE_NETWORK_ERROR,
}
