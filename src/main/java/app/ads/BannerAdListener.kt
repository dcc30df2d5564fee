/*
 * Adapts the ad SDK's iBanner interface to a single nullable callback: a success is logged,
 * reported to Analytics as event_loaded_banner with its type_ads and passed on, while any error
 * becomes null.
 */
package app.ads

import android.util.Log

import app.mobileweb.Analytics

import icool.room.karaoke.player.exoplayer.ExoPlayerService

import welnetec.com.usdk.interfaces.iBanner
import welnetec.com.usdk.model.adInSong

class BannerAdListener(
  private val playerService: ExoPlayerService,
  private val callback: (result: adInSong?) -> Unit
) : iBanner {
  override fun onSuccess(result: adInSong) {
    Log.i(
      playerService.logTag,
      "getBanner() type_ads:${result.type_ads} banner_url:${result.banner_url}"
    )

    Analytics.logEvent(
      "event_loaded_banner",
      mapOf(
        "type_ads" to result.type_ads
      )
    )

    callback.invoke(result)
  }

  override fun onError(t: Throwable) {
    callback.invoke(null)
  }
}
