/*
 * Adapts RawHeaders to the Headers interface, turning each stored name and value into a String on
 * every read.
 */
package net.selrelio

import http.Headers

class HeaderMap(private val headers: RawHeaders) : Headers {

    private val lazyNames = lazy(LazyThreadSafetyMode.NONE) {
        headers.size.let { size ->
            LinkedHashSet<String>(size).apply {
                for (i in 0 until headers.size) this.add(headers.nameAt(i).toString())
            }
        }
    }

    /**
     * One entry per raw index, so a repeated name gives several entries, each holding one value.
     */
    override fun entries(): Set<Map.Entry<String, List<String>>> = (0 until headers.size).map { HeaderEntry(it) }.toSet()

    override fun getAll(name: String): List<String>? =
        headers.getAll(name)
            .map { it.toString() }
            .toList()
            .takeIf { it.isNotEmpty() }

    override fun get(name: String): String? =
        headers.get(name)?.toString()

    override fun isCaseInsensitive(): Boolean = true

    inner class HeaderEntry(private val index: Int) : Map.Entry<String, List<String>> {
        /**
         * Read from the raw headers on each access, not cached.
         */
        override val key get() = headers.nameAt(index).toString()

        override val value get() = listOf(headers.valueAt(index).toString())
    }
}
