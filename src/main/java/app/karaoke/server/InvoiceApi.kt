/*
 * Retrofit call that posts a room, point, song name and time as form fields to the gift invoice
 * endpoint and returns the response body as text.
 */
package app.karaoke.server

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface InvoiceApi {
    @FormUrlEncoded
    @POST("api/invoices/gift")
    suspend fun sendGift(
        @Field("room") room: String,
        @Field("point") point: Int,
        @Field("song_name") songName: String,
        @Field("time") time: String
    ): String
}
