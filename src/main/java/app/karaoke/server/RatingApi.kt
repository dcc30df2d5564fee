package app.karaoke.server

import bm.a_2
import bm.f_2
import bm.o
import bm.s_2
import icool.room.karaoke.di.tracking.TrackingRate
import icool.room.karaoke.models.Feedback
import icool.room.karaoke.models.RatingArgument

/**
 * Failures from these calls are not caught here; RatingProvider catches them.
 */
interface RatingApi {

    /**
     * The device_code path segment is filled from deviceCode.
     */
    @f_2("/rating/devices/5s/get-info/{device_code}")
    suspend fun getDeviceInfo(@s_2("device_code") deviceCode: String): RatingArgument

    @o("/rating/feedbacks/5s")
    suspend fun postFeedback(@a_2 rate: TrackingRate): Feedback
}
