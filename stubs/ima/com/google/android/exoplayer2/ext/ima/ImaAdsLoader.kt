// Stand-in for ExoPlayer's IMA ads loader (extension-ima and the IMA SDK are not served here). It
// fetches and plays no ad of its own: an item with ads plays its content (an ad playback state with
// no ad groups), and the listener hears LOADED once the item is loaded and COMPLETED when it ends.
package com.google.android.exoplayer2.ext.ima

import android.content.Context
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.ads.AdPlaybackState
import com.google.android.exoplayer2.source.ads.AdsLoader
import com.google.android.exoplayer2.source.ads.AdsMediaSource
import com.google.android.exoplayer2.ui.AdViewProvider
import com.google.android.exoplayer2.upstream.DataSpec
import java.io.IOException

class ImaAdsLoader private constructor(private val listener: AdEvent.AdEventListener?) : AdsLoader, Player.Listener {
    private var player: Player? = null
    /** The item with ads that plays through this loader, and whether it has been loaded. */
    private var current: AdsMediaSource? = null
    private var loaded = false

    class Builder(@Suppress("UNUSED_PARAMETER") context: Context) {
        private var listener: AdEvent.AdEventListener? = null

        fun setAdEventListener(listener: AdEvent.AdEventListener) = apply { this.listener = listener }

        fun build() = ImaAdsLoader(listener)
    }

    override fun setPlayer(player: Player?) {
        this.player?.removeListener(this)
        this.player = player
        player?.addListener(this)
    }

    override fun release() = setPlayer(null)

    /**
     * Ignored here; the real loader passes these types to the IMA SDK.
     */
    override fun setSupportedContentTypes(vararg contentTypes: Int) {}

    override fun start(adsMediaSource: AdsMediaSource, adTagDataSpec: DataSpec, adsId: Any, adViewProvider: AdViewProvider, eventListener: AdsLoader.EventListener) {
        current = adsMediaSource
        loaded = false
        eventListener.onAdPlaybackState(AdPlaybackState(adsId))
    }

    override fun stop(adsMediaSource: AdsMediaSource, eventListener: AdsLoader.EventListener) {
        // The item an earlier one replaced may stop after the new one has started.
        if (current === adsMediaSource) current = null
    }

    override fun handlePrepareComplete(adsMediaSource: AdsMediaSource, adGroupIndex: Int, adIndexInAdGroup: Int) {}

    /**
     * Dropped here; the real loader marks the failed ad and skips it.
     */
    override fun handlePrepareError(adsMediaSource: AdsMediaSource, adGroupIndex: Int, adIndexInAdGroup: Int, exception: IOException) {}

    override fun onPlaybackStateChanged(playbackState: Int) {
        if (playbackState == Player.STATE_READY && current != null && !loaded) {
            loaded = true
            raise(AdEvent.AdEventType.LOADED)
        } else if (playbackState == Player.STATE_ENDED && current != null && loaded) {
            loaded = false
            raise(AdEvent.AdEventType.COMPLETED)
        }
    }

    private fun raise(eventType: AdEvent.AdEventType) = listener?.onAdEvent(object : AdEvent {
        override val type = eventType
    })
}
