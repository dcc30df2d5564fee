/*
 * Builds an InvoiceApi client for a given base URL and uses it to report a room's song score as a
 * gift invoice with a timestamp. createApi has to run before sendScore, which reads the shared api
 * field. sendScore logs every failure instead of throwing it.
 */
package app.karaoke.server

import okhttp3.OkHttpClient
import org.threeten.bp.DateTimeUtils
import org.threeten.bp.Instant
import java.security.KeyManagementException
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.util.Calendar
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import logging.ErrorLogger
import ssl.CustomSSLSocketFactory
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

class PosProvider {

    /**
     * Set only by createApi; each call replaces it with a client for the new URL.
     */
    var api: InvoiceApi? = null

    /**
     * Replaces api on every call. Until the first call, api is null and sendScore sends nothing.
     */
    fun createApi(url: String, timeout: Long) {
        // Uses the custom SSL factory only when it builds and offers a trust manager, and
        // otherwise the default builder. Connect and read timeouts stay at 10 seconds. The timeout
        // argument reaches only PosInterceptor.
        var clientBuilder: OkHttpClient.Builder = OkHttpClient().newBuilder()
        try {
            val sslContext = CustomSSLSocketFactory()
            // Only switch to the custom socket factory when it provides a trust manager
            if (sslContext.getTrustManager() != null) {
                clientBuilder = OkHttpClient().newBuilder().apply {
                    sslSocketFactory(sslContext, sslContext.getTrustManager()!!)
                }
            }
        } catch (e: KeyManagementException) {
            e.printStackTrace()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        } catch (e: KeyStoreException) {
            e.printStackTrace()
        }
        val builder = Retrofit.Builder().apply {
            baseUrl(url)
            addConverterFactory(ScalarsConverterFactory.create())
            addConverterFactory(GsonConverterFactory.create())
            val time = TimeUnit.SECONDS
            clientBuilder
                .connectTimeout(10, time)
                .readTimeout(10, time)
                .addInterceptor(PosInterceptor(timeout))
            client(clientBuilder.build())
        }
        api = builder.build().create(InvoiceApi::class.java)
    }

    suspend fun sendScore(roomCode: String, songName: String, score: Int) {
        try {
            // Takes the current moment from a Calendar in the "VST" zone and turns it into a
            // threetenbp ZonedDateTime.
            val today = DateTimeUtils.toZonedDateTime(
                Calendar.getInstance(TimeZone.getTimeZone("VST"))
            )
            // Instant of the zoned date time, in ISO-8601 form
            val time = Instant.ofEpochSecond(today.toEpochSecond(), today.toLocalTime().nano.toLong()).toString()
            ErrorLogger.logd("sendScore() roomCode:$roomCode songName:$songName score:$score time:$time")
            // Sends for the room asked for. Nothing is sent while api is null.
            val response = api?.sendGift(roomCode, score, songName, time)
            ErrorLogger.logd("sendScore() response: $response")
        } catch (e: Throwable) {
            ErrorLogger.logError(e, "sendScore() ${e.message}")
        }
    }
}
