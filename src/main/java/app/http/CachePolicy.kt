/*
 * Collects, per instance, what an HTTP exchange uses outside fixed sets. Methods not in
 * cacheableMethods build up in disallowedMethods. Header names pass through checkHeader, which
 * either raises hasContentType or records the name in responseHeaders unless ignoredHeaders holds
 * it. The companion's sets are shared by every instance. Results only grow, with nothing that
 * clears them.
 */
package app.http

import java.util.Collections
import qe.i_2
import td.d_2
import td.u_2

class CachePolicy {

    var storeEnabled = true

    /**
     * 最大时间（秒），默认 1 天
     */
    var maxAgeSeconds = 60 * 60 * 24L

    val responseHeaders = i_2()

    val requestHeaders = HashSet<String>()

    val disallowedMethods = HashSet<u_2>()

    val entries = ArrayList<Any>()

    var hasNoCache = false

    val varyHeaders = i_2()

    var hasContentType = false

    fun checkMethod(method: u_2) {
        if (!cacheableMethods.contains(method)) {
            // Repeats collapse, since disallowedMethods is a HashSet.
            disallowedMethods.add(method)
        }
    }

    fun checkHeader(header: String) {
        // Content-Type in any case, for example "content-type", only sets the flag and never
        // reaches responseHeaders.
        if (header.equals("Content-Type", ignoreCase = true)) {
            hasContentType = true
        } else if (ignoredHeaders.contains(header).not()) {
            responseHeaders.add(header)
        }
    }

    companion object Defaults {

        val cacheableMethods = setOf(u_2.c, u_2.d, u_2.h)

        val cacheableResponseHeaders: Set<d_2> =
            Collections.unmodifiableSet(setOf(d_2.a_2.d, d_2.c_2.d, d_2.d_3.b))

        /**
         * 这些请求头不会被 checkHeader 加入 responseHeaders
         */
        val ignoredHeaders = i_2().apply {
            addAll(
                listOf(
                    "Accept",
                    "Accept-Language",
                    "Content-Language",
                    "Content-Type",
                )
            )
        }

        val simpleResponseHeaders = i_2().apply {
            addAll(
                listOf(
                    "Cache-Control",
                    "Content-Language",
                    "Content-Type",
                    "Expires",
                    "Last-Modified",
                    "Pragma",
                )
            )
        }
    }

}
