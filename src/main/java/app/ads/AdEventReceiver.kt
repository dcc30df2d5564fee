/*
 * Reacts to ad broadcasts by reading an integer "event" extra and matching it against EventAd
 * ordinals. An in-song event hides the player and web view and starts a repeating banner request
 * task. A default-ad event starts a repeating default-ad task, and a dispose event tears the
 * service down. Each start path writes a fresh random sessionId into the shared ExoPlayerService
 * before scheduling, and each ad callback compares the id it receives against the current one, so
 * results that arrive after a newer event are dropped. Video results go to the player and banner
 * results go to the web view through postAdScript.
 */
package app.ads

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View

import com.google.android.exoplayer2.MediaItem

import icool.room.karaoke.player.exoplayer.ExoPlayerService
import icool.room.karaoke.player.models.EventAd

import logging.ErrorLogger

import welnetec.com.usdk.model.adDefaultScreen
import welnetec.com.usdk.model.adInSong

import java.util.Timer
import java.util.UUID
import java.util.concurrent.TimeUnit

class AdEventReceiver(
  private val playerService: ExoPlayerService,
) : BroadcastReceiver() {

  override fun onReceive(context: Context?, intent: Intent?) {
    // A missing intent or missing extra gives null or -1, which matches no EventAd ordinal and
    // falls into the empty else branch.
    val event = intent?.getIntExtra("event", -1)

    when {
      event == EventAd.AdInSongEvent.ordinal -> {
        ErrorLogger.e("setupEventListener(): " + EventAd.AdInSongEvent.name)

        // Replacing the session id here invalidates every callback from earlier sessions, because
        // each one checks its id against this field before acting.
        playerService.sessionId = UUID.randomUUID().toString()

        playerService.refreshTimer?.cancel()

        playerService.player.stop()

        playerService.webView.onPause()

        playerService.playerView?.visibility = View.INVISIBLE
        playerService.webView.visibility = View.INVISIBLE

        // Clearing this flag reopens the default-ad branch, which returns early while isReleased
        // is true.
        playerService.isReleased.set(false)

        val sessionId = playerService.sessionId

        // The sessionId parameter is the one the invoking task was built with; if another event
        // has since replaced playerService.sessionId, the result is stale and ignored.
        val callback = callback@{ sessionId: String, result: adInSong ->

          val currentSessionId = playerService.sessionId
          if (sessionId != currentSessionId) {
            return@callback
          }

          // video ads play through the player, banners through the web view
          if (result.type_ads == "video" && playerService.adsInfo.hasVideo) {
            try {
              playerService.player.stop()
              // The silent asset is the content item, and the result's banner_url becomes the ad
              // tag URI of its ads configuration, keyed by the session id.
              val item = MediaItem.Builder()
                .setUri(Uri.parse("asset:///silent.mp3"))
                .setAdsConfiguration(
                  MediaItem.AdsConfiguration.Builder(Uri.parse(result.banner_url))
                    .setAdsId(sessionId)
                    .build()
                )
                .build()

              // Clearing first leaves the playlist holding only this ad item before prepare starts
              // loading it.
              playerService.player.clearMediaItems()
              playerService.player.setMediaItems(listOf(item))
              playerService.player.prepare()
            } catch (e: Throwable) {
              ErrorLogger.d(e, "startVideoDefaultAds()")
            }
          } else if (result.type_ads == "banner") {
            ExoPlayerService.postAdScript(
              playerService,
              playerService.webView,
              sessionId,
              result.banner_url
            )
          }
        }

        // When ads are inactive, the views stay hidden and playback stays stopped, but no banner
        // task is scheduled.
        if (playerService.adsInfo.isActive) {
          // Stores a new random id from the inclusive range 100001..139682 as text;
          // BannerRefreshTask compares it with the last saved song-id, so a new value normally
          // resets its request counter to 1.
          playerService.notificationIdText = (100001..139682).random().toString()

          playerService.isAdLoaded.set(true)
          playerService.webView.visibility = View.INVISIBLE

          playerService
            .refreshTimer
            ?.cancel()


          playerService.adTimer?.cancel()
          playerService.adTimer = Timer()
          // A delay of 0 makes the first request run at once, and later runs follow every
          // inSongBannerPeriod seconds; for example, 30 becomes 30000 ms. The previous adTimer was
          // cancelled just above, so only one banner task runs.
          playerService.adTimer!!.scheduleAtFixedRate(
            BannerRefreshTask(
              playerService = playerService,
              sessionId = sessionId,
              callback = callback
            ),
            0,
            TimeUnit.SECONDS.toMillis(playerService.adsInfo.inSongBannerPeriod)
          )
        }
      }

      event == EventAd.AdVideoDefaultEvent.ordinal -> {
        /** start default ads if active and allowed **/

        ErrorLogger.e("setupEventListener(): " + EventAd.AdVideoDefaultEvent.name)

        // Skips when default ads or ads are switched off, or when isReleased is already true; this
        // branch sets isReleased and the in-song branch clears it, so a second default event in a
        // row does nothing.
        if (!playerService.adsInfo.isActiveDefaultAds
          || playerService.isReleased.get()
          || !playerService.adsInfo.isActive
        ) {
          return
        }

        playerService.isAdLoaded.set(false)

        // Stopping the banner timer and clearing isAdLoaded ends the in-song flow before the
        // default flow takes over.
        playerService.adTimer?.cancel()
        playerService.isReleased.set(true)
        playerService.sessionId = UUID.randomUUID().toString()

        val sessionId = playerService.sessionId

        val callback = callback@{ sessionId: String, result: adDefaultScreen ->

          val currentSessionId = playerService.sessionId
          if (sessionId != currentSessionId) {
            return@callback
          }

          if (result.type_ads == "video" && playerService.adsInfo.hasVideo) {
            try {
              playerService.player.stop()
              val item = MediaItem.Builder()
                .setUri(Uri.parse("asset:///silent.mp3"))
                .setAdsConfiguration(
                  MediaItem.AdsConfiguration.Builder(Uri.parse(result.banner_url))
                    .setAdsId(sessionId)
                    .build()
                )
                .build()

              playerService.player.clearMediaItems()
              playerService.player.setMediaItems(listOf(item))
              playerService.player.prepare()
            } catch (e: Throwable) {
              ErrorLogger.d(e, "startVideoDefaultAds()")
            }
          } else if (result.type_ads == "banner") {
            ExoPlayerService.postAdScript(
              playerService,
              playerService.webView,
              sessionId,
              result.banner_url
            )
          }
        }

        // cancel timer
        playerService
          .refreshTimer
          ?.cancel()

        // start default ad check
        playerService.refreshTimer = Timer()
        // Runs the default-ad task immediately and then every defaultAdsPeriod seconds on a fresh
        // timer, replacing the one cancelled above.
        playerService.refreshTimer!!.scheduleAtFixedRate(
          DefaultAdRefreshTask(
            playerService = playerService,
            sessionId = sessionId,
            callback = callback
          ),
          0,
          TimeUnit.SECONDS.toMillis(playerService.adsInfo.defaultAdsPeriod)
        )

      }

      event == EventAd.AdDispose.ordinal -> {
        playerService.teardown()
      }

      else -> {}
    }
  }
}
