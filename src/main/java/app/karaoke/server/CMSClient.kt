/*
 * Declares Retrofit suspend endpoints for a CMS server: two form-encoded reads that pass the auth
 * token as a form field, and three log uploads that send it in the Authorization header with a
 * tracking object as the body.
 */
package app.karaoke.server

import icool.room.karaoke.di.tracking.TrackingActiveTime
import icool.room.karaoke.di.tracking.TrackingSinger
import icool.room.karaoke.di.tracking.TrackingSong
import icool.room.karaoke.models.CMSResponse
import icool.room.karaoke.models.TopYoutube
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.POST

interface CMSClient {
    /**
     * Form encoding sends auth as a form field here, unlike the upload calls, which put the token
     * in a header.
     */
    @FormUrlEncoded
    @POST("api/getClusterRooms")
    suspend fun getClusterRooms(@Field("auth") auth: String): CMSResponse

    @POST("uploadRoomLog/uploadRoomSingerLogData/")
    suspend fun uploadSingerLog(@Header("Authorization") auth: String, @Body trackingSinger: TrackingSinger): CMSResponse

    @POST("api/uploadRoomActiveTimeLog/")
    suspend fun uploadActiveTime(@Header("Authorization") auth: String, @Body activeTime: TrackingActiveTime): CMSResponse

    @POST("uploadRoomLog/uploadRoomSongLogData/")
    suspend fun uploadSongLog(@Header("Authorization") auth: String, @Body trackingSong: TrackingSong): CMSResponse

    /**
     * Unlike the other calls, the response body is read as a list of TopYoutube rather than a
     * CMSResponse.
     */
    @FormUrlEncoded
    @POST("api/getTopYoutube")
    suspend fun getTopYoutube(@Field("auth") auth: String, @Field("idCluster") idCluster: String): List<TopYoutube>
}
