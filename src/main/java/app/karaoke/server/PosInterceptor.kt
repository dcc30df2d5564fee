package app.karaoke.server

import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Gives every POS request the configured time (retryTimePos, in seconds) to connect, send and
 * answer.
 */
class PosInterceptor(private val timeout: Long) : Interceptor {
    /**
     * These per-call timeouts replace the client's defaults for this request only.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        // toInt keeps the low 32 bits, so the value must fit in an Int. A value of 10 gives ten
        // seconds to each phase.
        val seconds = timeout.toInt()
        return chain
            .withConnectTimeout(seconds, TimeUnit.SECONDS)
            .withReadTimeout(seconds, TimeUnit.SECONDS)
            .withWriteTimeout(seconds, TimeUnit.SECONDS)
            .proceed(chain.request())
    }
}
