/*
 * Tracks whether the current page load failed in a shared BooleanRef and decides the banner web
 * view's visibility when a page finishes. onPageStarted clears the flag, every error callback sets
 * it and hides the view, and onPageFinished acts only when no error was recorded.
 */
package app.ads

import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import app.mobileweb.Analytics

import icool.room.karaoke.player.exoplayer.ExoPlayerService

import kotlin.jvm.internal.Ref

class BannerWebViewClient(
  // true once loading the current page has failed
  private val state: Ref.BooleanRef,
  private val playerService: ExoPlayerService,
  private val webView: WebView
) : WebViewClient() {


  override fun onPageFinished(view: WebView, url: String) {
    super.onPageFinished(view, url)

    // A failed load leaves the view hidden and isAdShowing unchanged.
    if (!state.element) {
      if (!playerService.isAdShowing.get() || !playerService.isAdLoaded.get()) {
        val uri = Uri.parse(url)
        // The finished URL's sessionId query parameter is compared with the service's current
        // session, and a page whose parameter differs from it is kept hidden.
        val sessionId = uri.getQueryParameter("sessionId")
        val currentSessionId = playerService.sessionId
        if (sessionId == currentSessionId) {
          webView.visibility = View.VISIBLE
        } else {
          webView.visibility = View.INVISIBLE
        }

        Analytics.logEvent(
          "event_completed_banner",
          mapOf(
            "url" to url
          )
        )
      }

      playerService.isAdShowing.set(false)
    }
  }

  override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
    state.element = false
    super.onPageStarted(view, url, favicon)
  }

  override fun onReceivedError(
    view: WebView?,
    request: WebResourceRequest?,
    error: WebResourceError?
  ) {
    state.element = true
    webView.visibility = View.INVISIBLE
    super.onReceivedError(view, request, error)
  }

  override fun onReceivedHttpError(
    view: WebView?,
    request: WebResourceRequest?,
    errorResponse: WebResourceResponse?
  ) {
    state.element = true
    webView.visibility = View.INVISIBLE
    super.onReceivedHttpError(view, request, errorResponse)
  }

  @Deprecated("Deprecated in Java")
  override fun onReceivedError(
    view: WebView?,
    errorCode: Int,
    description: String?,
    failingUrl: String?
  ) {
    state.element = true
    webView.visibility = View.INVISIBLE
    super.onReceivedError(view, errorCode, description, failingUrl)
  }

  override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
    // Every link is loaded in this same view, which starts a new page load and so clears the error
    // flag in onPageStarted.
    view.loadUrl(url)
    return true
  }
}
