package app.karaoke.server

import app.session.RoomState
import gk.w_2
import java.security.KeyManagementException
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.util.Calendar
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import logging.ErrorLogger
import ssl.TlsSocketFactory
import yl.z_2

class PosProvider {

    var api: InvoiceApi? = null

    /**
     * Replaces api on every call. Until the first call, api is null and sendScore2 sends nothing.
     */
    fun createApi(url: String, timeout: Long) {
        var notOkClient: w_2.b_2 = w_2.b_2(w_2())
        try {
            val sslContext = TlsSocketFactory()
            // Only switch to the custom socket factory when it provides a trust manager
            if (sslContext.getTrustManager() != null) {
                notOkClient = w_2.b_2(w_2()).apply {
                    e(sslContext, sslContext.getTrustManager())
                }
            }
        } catch (e: KeyManagementException) {
            e.printStackTrace()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        } catch (e: KeyStoreException) {
            e.printStackTrace()
        }
        val builder = z_2.b_2().apply {
            b(url)
            a(am.j_2())
            a(zl.a_2.c())
            val time = TimeUnit.SECONDS
            notOkClient
                .b(10, time)
                .d(10, time)
                .a(PosInterceptor(timeout))
            b = w_2(notOkClient)
        }
        api = builder.c().b(InvoiceApi::class.java)
    }

    /**
     * Errors are logged and swallowed, so callers never see a failed send.
     */
    suspend fun sendScore2(roomCode: String, songName: String, score: Int) {
        try {
            val today = mj.w_2.c(
                Calendar.getInstance(TimeZone.getTimeZone("VST"))
            )
            // Instant of the zoned date time, in ISO-8601 form
            val time = sl.d_2.o0(today.r0(), today.u0().f.toLong()).toString()
            ErrorLogger.logd("sendScore() roomCode:$roomCode songName:$songName score:$score time:$time")
            // Sends RoomState's room code, not roomCode, which is only logged. Nothing is sent
            // while api is null.
            val response = api?.sendGift(RoomState.roomInfo.code, score, songName, time)
            ErrorLogger.logd("sendScore() response: $response")
        } catch (e: Throwable) {
            ErrorLogger.logError(e, "sendScore() ${e.message}")
        }
    }
}
