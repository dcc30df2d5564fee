/*
 * Builds a Retrofit client for a QrApi at a caller-given base URL and posts a store, room and URL
 * through it. setInfo must run first; until then api is null, no request is made and the result is
 * logged as null.
 */
package app.karaoke.server

import logging.ErrorLogger
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

class QRCodeProvider {
    private var api: QrApi? = null

    fun setInfo(url: String) {
        val builder = Retrofit.Builder().apply {
            baseUrl(url)

            addConverterFactory(ScalarsConverterFactory.create())
            addConverterFactory(GsonConverterFactory.create())
        }
        api = builder.build().create(QrApi::class.java)
    }

    suspend fun sendQRCode(
        storeId: String,
        room: String,
        url: String,
    ) {
        // Any failure is logged and swallowed, so callers never see an exception.
        try {
            val result = api?.postQr(storeId, room, url)
            ErrorLogger.e("sendQRCode() storeId:$storeId room:$room url:$url result:$result")
        } catch (e: Throwable) {
            ErrorLogger.d(e, "sendQRCode() ${e.message}")
        }
    }
}
