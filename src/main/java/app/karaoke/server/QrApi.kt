/*
 * Retrofit call that posts a store id, room and local IP as form fields to "qr" and returns raw
 * text.
 */
package app.karaoke.server

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface QrApi {
    @FormUrlEncoded
    @POST("qr")
    suspend fun postQr(
        @Field("store_id") storeId: String,
        @Field("room") room: String,
        @Field("local_ip") url: String
    ): String
}
