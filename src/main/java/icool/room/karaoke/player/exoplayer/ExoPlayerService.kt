package icool.room.karaoke.player.exoplayer

import android.app.Service
import android.content.Intent
import android.content.IntentFilter
import android.graphics.PixelFormat
import android.os.Binder
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.view.View
import android.view.WindowManager
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import app.ads.AdEventReceiver
import app.ads.AdVisibilityListener
import app.ads.AdsViewLoader
import app.ads.BannerWebViewClient
import app.ads.PlayerEventListener
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.google.gson.Gson
import icool.room.karaoke.models.AdsInfo
import java.util.Timer
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref
import logging.ErrorLogger

/**
 * The ad player, bound by the player manager only when the remote config turns ads on; the ads
 * section arrives as JSON in the "adInfo" extra. Video ads play in [playerView], banners in
 * [webView], both in a window over the screen, shown and hidden by the IMA ads loader's events; the player manager's [ACTION_AD_EVENT] broadcasts
 * say when a song starts, when the screen between songs shows, and when to stop.
 */
class ExoPlayerService : Service() {
    lateinit var adsInfo: AdsInfo
    @JvmField var sessionId: String = ""
    @JvmField var refreshTimer: Timer? = null
    @JvmField var adTimer: Timer? = null
    @JvmField var notificationIdText: String = ""
    @JvmField val logTag = "ExoPlayerService"
    @JvmField val isReleased = AtomicBoolean(false)
    @JvmField val isAdLoaded = AtomicBoolean(false)
    @JvmField val isAdShowing = AtomicBoolean(false)
    lateinit var player: ExoPlayer
    @JvmField var playerView: StyledPlayerView? = null
    lateinit var webView: WebView
    private lateinit var adsLoader: ImaAdsLoader
    private val receiver = AdEventReceiver(this)
    private var overlay: View? = null

    override fun onCreate() {
        super.onCreate()
        // Hidden and without controls until ad events show it.
        val view = StyledPlayerView(this).apply {
            useController = false
            visibility = View.INVISIBLE
        }
        adsLoader = ImaAdsLoader.Builder(this).setAdEventListener(AdVisibilityListener(this, view)).build()
        player = ExoPlayer.Builder(this)
            .setMediaSourceFactory(DefaultMediaSourceFactory(this).setAdsLoaderProvider { adsLoader }.setAdViewProvider(view))
            .build()
        // The ads loader needs the player before any ad-tagged item is prepared.
        adsLoader.setPlayer(player)
        view.player = player
        player.addListener(PlayerEventListener(this, view))
        playerView = view
        webView = WebView(this).apply { visibility = View.INVISIBLE }
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = BannerWebViewClient(Ref.BooleanRef(), this, webView)
        // Adding the window fails without overlay permission; the failure is logged, and overlay
        // stays null so onDestroy skips removing it.
        try {
            val frame = FrameLayout(this).apply { addView(view); addView(webView) }
            @Suppress("DEPRECATION")
            val type = if (android.os.Build.VERSION.SDK_INT >= 26) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY else WindowManager.LayoutParams.TYPE_PHONE
            // The window is neither focusable nor touchable, so input reaches the screen
            // underneath.
            val params = WindowManager.LayoutParams(type, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, PixelFormat.TRANSLUCENT)
            (getSystemService(WINDOW_SERVICE) as WindowManager).addView(frame, params)
            overlay = frame
        } catch (e: Throwable) {
            ErrorLogger.d(e, "$logTag overlay")
        }
        // Not exported, so only broadcasts from this app arrive.
        ContextCompat.registerReceiver(this, receiver, IntentFilter(ACTION_AD_EVENT), ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    override fun onBind(intent: Intent): IBinder {
        // adsInfo is set only here, so reading it before the first bind throws.
        adsInfo = Gson().fromJson(intent.getStringExtra("adInfo"), AdsInfo::class.java)
        return Binder()
    }

    /** Stops every ad: the timers, the player, and hides both views until the next event. */
    fun teardown() {
        adTimer?.cancel()
        refreshTimer?.cancel()
        sessionId = ""
        isReleased.set(false)
        isAdLoaded.set(false)
        player.stop()
        playerView?.visibility = View.INVISIBLE
        webView.visibility = View.INVISIBLE
    }

    override fun onDestroy() {
        // Unregistered first so that no ad event arrives during teardown.
        unregisterReceiver(receiver)
        // Teardown stops the player, so it runs before the player is released.
        teardown()
        adsLoader.release()
        player.release()
        overlay?.let { (getSystemService(WINDOW_SERVICE) as WindowManager).removeView(it) }
        // The web view is destroyed only after its window is removed.
        webView.destroy()
        super.onDestroy()
    }

    companion object {
        /**
         * The player manager's broadcasts must use this action.
         */
        const val ACTION_AD_EVENT = "icool.room.karaoke.AD_EVENT"

        /** Loads a banner's page for the session in the web view, on the main thread. */
        @JvmStatic
        fun postAdScript(service: ExoPlayerService, webView: WebView, sessionId: String, url: String) {
            // The WebView is used only on the main thread, so the load is posted there from
            // whatever thread the caller is on.
            Handler(Looper.getMainLooper()).post(AdsViewLoader(service, webView, url, null, sessionId))
        }
    }
}
