/*
 * Contract for loading an InputStream and reporting either the stream or an exception through
 * callbacks.
 */
package app.streams

import java.io.InputStream

interface StreamLoader {
    fun load(onSuccess: (InputStream) -> Unit, onError: (Exception) -> Unit)
}
