/*
 * Runs on each tick of the in-song banner timer. It updates a persistent counter of consecutive
 * requests for the same notification id, logs the request and asks the ad SDK for an in-song
 * banner. Non-null results are forwarded with the session id the task was built with, so the
 * receiver's callback can discard them if the session has moved on.
 */
package app.ads

import android.content.Context.MODE_PRIVATE

import app.mobileweb.Analytics

import icool.room.karaoke.player.exoplayer.ExoPlayerService

import java.util.HashMap
import java.util.TimerTask

import welnetec.com.usdk.UrekaSdk
import welnetec.com.usdk.model.adInSong

class BannerRefreshTask(
  private val playerService: ExoPlayerService,
  private val callback: (sessionId: String, adInSong) -> Unit,
  private val sessionId: String,
) : TimerTask() {

  override fun run() {
    val adsInfo = playerService.adsInfo
    val notificationIdText = playerService.notificationIdText

    val sharedPreferences =
      playerService.getSharedPreferences(playerService.packageName, MODE_PRIVATE)

    val editor = sharedPreferences.edit()

    // count how often the same song id was requested in a row
    var songCounter = sharedPreferences.getInt("counter", 0)

    val lastSongId = sharedPreferences.getString("song-id", "")

    val songId: String

    // For example, if the stored song-id equals the current id and the counter is 2, the task
    // saves 3; a different id saves 1.
    if (lastSongId == notificationIdText) {
      songCounter++
      songId = notificationIdText
    } else {
      songCounter = 1
      songId = notificationIdText
    }

    editor.putString("song-id", songId)
    editor.putInt("counter", songCounter)
    editor.apply()

    // log banner request
    Analytics.logEvent(
      "event_requested_banner",
      HashMap<String, Any>()
    )

    UrekaSdk.getInsong(
      adsInfo.ktvId,
      adsInfo.boxId,
      songCounter,
      songId,
      playerService,
      BannerAdListener(
        playerService = playerService,
        callback = callback@{ result ->
          if (result == null) {
            return@callback
          } else {
            callback.invoke(sessionId, result)

          }
        }
      )
    )
  }
}
