/*
 * Declares two suspend endpoints of the rating service: a GET of device info keyed by a device
 * code in the path, and a POST of a feedback body.
 */
package app.karaoke.server

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import icool.room.karaoke.di.tracking.TrackingRate
import icool.room.karaoke.models.Feedback
import icool.room.karaoke.models.RatingArgument

interface RatingApi {

    @GET("/rating/devices/5s/get-info/{device_code}")
    suspend fun getDeviceInfo(@Path("device_code") deviceCode: String): RatingArgument

    @POST("/rating/feedbacks/5s")
    suspend fun postFeedback(@Body rate: TrackingRate): Feedback
}
