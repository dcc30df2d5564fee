/*
 * Returns true when the player status is PLAYING_SONG or SONG_DEFAULT; a null repository or player
 * info compares unequal, giving false.
 */
package app.karaoke.ui

import icool.room.karaoke.player.models.PlayerStatus

class PlayingStateCheck(val fragment: PartyTemplateFragment) : Function0<Boolean> {
  override fun invoke(): Boolean {
    val playerStatus = fragment.karaokeViewModel.songRepository?.playerInfo?.status
    return playerStatus == PlayerStatus.PLAYING_SONG || fragment.karaokeViewModel.songRepository?.playerInfo?.status == PlayerStatus.SONG_DEFAULT
  }
}
