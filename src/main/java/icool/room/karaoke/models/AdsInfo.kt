package icool.room.karaoke.models

/**
 * The ads section of the remote config: whether ads run, this box's ids at the ad server, and
 * the refresh periods in seconds.
 */
data class AdsInfo(
    val isActive: Boolean,
    val isActiveDefaultAds: Boolean,
    val hasVideo: Boolean,
    val ktvId: String,
    val boxId: String,
    val inSongBannerPeriod: Long,
    val defaultAdsPeriod: Long
)
