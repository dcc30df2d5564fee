package app.ads

import icool.room.karaoke.player.exoplayer.ExoPlayerService
import java.util.TimerTask
import welnetec.com.usdk.UrekaSdk
import welnetec.com.usdk.model.adDefaultScreen

/** Asks the ad server for the ad of the screen between songs; an answer for the session is shown. */
class DefaultAdRefreshTask(
  private val playerService: ExoPlayerService,
  private val sessionId: String,
  private val callback: (sessionId: String, adDefaultScreen) -> Unit,
) : TimerTask() {

  override fun run() {
    // adsInfo is read on every run, so a changed ktvId or boxId applies from the next refresh on.
    val adsInfo = playerService.adsInfo
    // A null answer is dropped and the current ad stays. Any other answer is passed on with the
    // session this task was built for, so the callback can tell which session asked.
    UrekaSdk.getDefaultScreen(
      adsInfo.ktvId,
      adsInfo.boxId,
      playerService,
      DefaultBannerAdListener(playerService) { result -> if (result != null) callback(sessionId, result) }
    )
  }
}
