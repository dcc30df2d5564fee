/*
 * Declares a Retrofit interface of four POST calls to the content server. Every call except
 * requestLink returns the response body as a String.
 */
package app.karaoke.server

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

import icool.room.karaoke.models.YoutubeInfo

interface CMSApi {

    @FormUrlEncoded
    @POST("searchYoutubeNew")
    suspend fun searchYoutube(@Field("searchQuery") query: String): String

    @FormUrlEncoded
    @POST("getDatabaseICOOL")
    suspend fun getDatabaseIcool(@Field("version") version: Long): String

    @FormUrlEncoded
    @POST("requestLink")
    suspend fun requestLink(@Field("data") data: String): YoutubeInfo

    @POST("getNewestSongVersion")
    suspend fun getNewestSongVersion(): String
}
