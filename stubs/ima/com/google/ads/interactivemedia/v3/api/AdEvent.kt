// Stand-in for the IMA SDK's ad event (com.google.ads.interactivemedia.v3, not served here): the
// members the app's ad listener uses, raised by the stand-in ads loader (ext.ima.ImaAdsLoader).
package com.google.ads.interactivemedia.v3.api

interface AdEvent {
    val type: AdEventType

    /**
     * Only two of the SDK's types.
     */
    enum class AdEventType { LOADED, COMPLETED }

    fun interface AdEventListener {
        fun onAdEvent(adEvent: AdEvent)
    }
}
