/*
 * Holds a RatingInfo and a RatingApi built from its URL, then reads device info and posts feedback
 * through that client. setInfo must run first; until then both calls return their fallback value
 * without any request.
 */
package app.karaoke.server

import okhttp3.OkHttpClient
import okhttp3.Protocol
import logging.ErrorLogger
import icool.room.karaoke.di.tracking.TrackingRate
import icool.room.karaoke.models.RatingArgument
import icool.room.karaoke.models.RatingInfo
import java.security.KeyManagementException
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.util.concurrent.TimeUnit
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import ssl.CustomSSLSocketFactory

class RatingProvider {
    private var info: RatingInfo? = null
    private var api: RatingApi? = null

    fun setInfo(data: RatingInfo) {
        info = data

        val okClientBuilder = OkHttpClient().newBuilder()
        // A failed factory setup only prints the stack trace, and the client is built without the
        // custom socket factory, as it also is when trustManager is null.
        try {
            CustomSSLSocketFactory().also { factory ->
                factory.trustManager?.also { okClientBuilder.sslSocketFactory(factory, it) }
            }
        } catch (e: KeyManagementException) {
            e.printStackTrace()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        } catch (e: KeyStoreException) {
            e.printStackTrace()
        }

        val builder = Retrofit.Builder().apply {
            baseUrl(data.url)

            addConverterFactory(ScalarsConverterFactory.create())
            addConverterFactory(GsonConverterFactory.create())

            // Set before client(okClientBuilder.build()) below, so the built client has 10-second
            // connect and read timeouts and uses HTTP/1.1 only.
            okClientBuilder.run {
                connectTimeout(10, TimeUnit.SECONDS)
                readTimeout(10, TimeUnit.SECONDS)
                protocols(listOf(Protocol.HTTP_1_1))
            }
            client(okClientBuilder.build())
        }
        api = builder.build().create(RatingApi::class.java)
    }

    /**
     * True only when the server returns a Feedback whose success is true; a null api, a false
     * success or any thrown error gives false.
     */
    suspend fun feedback(rate: TrackingRate) = try {
        api?.postFeedback(rate)?.success ?: false
    } catch (e: Throwable) {
        ErrorLogger.d(e, "feedback()")
        false
    }

    /**
     * Null when no info or device code is set, when api is null or when the request throws; the
     * return inside try leaves the whole function.
     */
    suspend fun getInfo(): RatingArgument? = try {
        val deviceCode = info?.deviceCode ?: return null

        api?.getDeviceInfo(deviceCode)
    } catch (e: Throwable) {
        ErrorLogger.d(e, "getInfo()")
        null
    }
}
