package app.karaoke.server

import aj.e_2
import am.j_2
import gk.w_2
import gk.x_2
import logging.ErrorLogger
import icool.room.karaoke.di.tracking.TrackingRate
import icool.room.karaoke.models.RatingArgument
import icool.room.karaoke.models.RatingInfo
import java.security.KeyManagementException
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.util.concurrent.TimeUnit
import ssl.SslSocketFactory
import yl.z_2
import zl.a_2

class RatingProvider {
    private var info: RatingInfo? = null
    private var api: RatingApi? = null

    fun setInfo(data: RatingInfo) {
        info = data

        val okClientBuilder = w_2.b_2(w_2())
        // SSL setup failures are only printed; client setup continues without the custom socket
        // factory.
        try {
            SslSocketFactory().also { factory ->
                factory.trustManager?.also { okClientBuilder.e(factory, it) }
            }
        } catch (e: KeyManagementException) {
            e.printStackTrace()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        } catch (e: KeyStoreException) {
            e.printStackTrace()
        }

        val builder = z_2.b_2().apply {
            b(data.url)

            d.add(j_2())
            d.add(a_2.c())

            // Configure the builder before it is wrapped below so these settings are included.
            okClientBuilder.run {
                b(10, TimeUnit.SECONDS)
                d(10, TimeUnit.SECONDS)
                c(e_2.d(x_2.HTTP_1_1))
            }
            b = w_2(okClientBuilder)
        }
        api = builder.c().b(RatingApi::class.java)
    }

    /**
     * Any failure is logged and reported as false rather than thrown.
     */
    suspend fun feedback(rate: TrackingRate) = try {
        // A missing api or a null success value also counts as false.
        api?.postFeedback(rate)?.success ?: false
    } catch (e: Throwable) {
        ErrorLogger.d(e, "feedback()")
        false
    }

    suspend fun getInfo(): RatingArgument? = try {
        // Without a device code no request is made and the result is null.
        val deviceCode = info?.deviceCode ?: return null

        api?.getDeviceInfo(deviceCode)
    } catch (e: Throwable) {
        ErrorLogger.d(e, "getInfo()")
        null
    }
}
