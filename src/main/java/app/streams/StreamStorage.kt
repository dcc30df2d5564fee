/*
 * Contract for stream-backed storage: clear it, write or append a stream, read it back, and delete
 * a file by name.
 */
package app.streams

import java.io.InputStream

interface StreamStorage {
    fun clear()
    fun appendStream(stream: InputStream)
    fun writeStream(stream: InputStream)
    fun readStream(): InputStream
    fun deleteFile(name: String)
}
