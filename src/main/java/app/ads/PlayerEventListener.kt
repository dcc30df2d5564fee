/*
 * Hides the player view whenever playback ends or fails, so a finished or broken video ad leaves
 * nothing on screen.
 */
package app.ads

import android.util.Log
import android.view.View

import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.StyledPlayerView

import icool.room.karaoke.player.exoplayer.ExoPlayerService

import logging.ErrorLogger

class PlayerEventListener(
  private val playerService: ExoPlayerService,
  private val playerView: StyledPlayerView
) : Player.Listener {


  override fun onPlayerError(error: PlaybackException) {
    ErrorLogger.d(error, playerService.logTag)

    // The stop call is wrapped so that an exception from it cannot prevent the view from being
    // hidden.
    try {
      playerService.player.stop()
    } catch (e: Throwable) {
      /** ignore **/
    }

    playerView.visibility = View.INVISIBLE
  }


  override fun onPlaybackStateChanged(playbackState: Int) {
    Log.i(playerService.logTag, playbackState.toString())

    if (playbackState == Player.STATE_ENDED) {
      playerView.visibility = View.INVISIBLE
    }
  }
}
