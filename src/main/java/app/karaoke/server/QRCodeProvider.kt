package app.karaoke.server

import am.j_2
import logging.ErrorLogger
import yl.z_2
import zl.a_2

class QRCodeProvider {
    private var api: QrApi? = null

    fun setInfo(url: String) {
        val builder = z_2.b_2().apply {
            b(url)

            d.add(j_2())
            d.add(a_2.c())
        }
        api = builder.c().b(QrApi::class.java)
    }

    suspend fun sendQRCode(
        storeId: String,
        room: String,
        url: String,
    ) {
        // Any failure is logged and swallowed, so callers never see an exception from this call.
        try {
            // Until setInfo has run, api is null, no request is sent and a null result is logged.
            val result = api?.postQr(storeId, room, url)
            ErrorLogger.e("sendQRCode() storeId:$storeId room:$room url:$url result:$result")
        } catch (e: Throwable) {
            ErrorLogger.d(e, "sendQRCode() ${e.message}")
        }
    }
}
