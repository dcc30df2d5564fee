/*
 * Counterpart of BannerAdListener for default-screen ads: on success it logs the type and URL,
 * reports event_loaded_default_banner to Analytics and passes the result on. On an error, with or
 * without a throwable, the callback receives null instead.
 */
package app.ads

import android.util.Log

import app.mobileweb.Analytics

import icool.room.karaoke.player.exoplayer.ExoPlayerService

import welnetec.com.usdk.interfaces.iDefaultBanner
import welnetec.com.usdk.model.adDefaultScreen

class DefaultBannerAdListener(
  private val playerService: ExoPlayerService,
  private val callback: (adDefaultScreen?) -> Unit
) : iDefaultBanner {

  override fun onSuccess(defaultBanner: adDefaultScreen) {
    Log.i(
      playerService.logTag,
      "getDefaultBanner() type_ads:${defaultBanner.type_ads} banner_url:${defaultBanner.banner_url}"
    )

    Analytics.logEvent(
      "event_loaded_default_banner",
      mapOf(
        "type_ads" to defaultBanner.type_ads
      )
    )

    callback.invoke(defaultBanner)
  }

  override fun onError(throwable: Throwable?) {
    callback.invoke(null)
  }
}
