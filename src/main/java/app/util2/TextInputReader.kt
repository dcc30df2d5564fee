/*
 * Reads a whole stream as text, either blocking to its end or polling until a deadline, then
 * optionally keeps only matching lines and caps their number. lineLimit, timeoutMillis and
 * lineFilter are read only when readText runs, so set them first; both paths close the stream.
 */
package app.util2

import java.io.BufferedReader
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader

class TextInputReader(val inputStream: InputStream) {
    /** Maximum number of lines to return, -1 for all. */
    @JvmField
    var lineLimit: Int = -1

    /** Read timeout in milliseconds, -1 to read until the end of the stream. */
    @JvmField
    var timeoutMillis: Int = -1

    @JvmField
    var lineFilter: ((String) -> Boolean)? = null

    @Throws(FileNotFoundException::class)
    constructor(file: File) : this(FileInputStream(file)) {}

    @Throws(IOException::class)
    fun readText(): String {
        val buffer = if (timeoutMillis == -1) {
            BufferedReader(InputStreamReader(inputStream, Charsets.UTF_8), DEFAULT_BUFFER_SIZE)
                .use { it.readText() }
        } else {
            val end = System.currentTimeMillis() + timeoutMillis
            inputStream.use { inputStream ->
                val output = ByteArrayOutputStream()
                val data = ByteArray(DEFAULT_BUFFER_SIZE)
                while (true) {
                    var count = 0
                    var add = 0
                    do {
                        if (System.currentTimeMillis() >= end || count >= data.size) break
                        // Reading only what available() reports avoids blocking; when it reports 0
                        // the zero-length read returns 0, so this keeps polling until the deadline
                        // or a full buffer.
                        add = inputStream.read(data, count, Math.min(this.inputStream.available(), data.size - count))
                        if (add == -1) break else count += add
                    } while (true)
                    output.write(data, 0, count)
                    // stop at the end of the stream or once the timeout has passed
                    if (add == -1 || System.currentTimeMillis() >= end) break
                }
                // Decoded with the platform default charset, not the explicit UTF-8 of the
                // blocking path.
                output.toString()
            }
        }
        val filter = lineFilter
        return if (filter != null) {
            // Splits on \n or \r\n and rejoins with \n; filtering runs before the limit, so
            // "a\r\nb\nc" with limit 2 and a filter rejecting "b" gives "a\nc".
            val lines = buffer.split("\\r?\\n".toRegex()).filter { filter(it) }
            (if (lineLimit != -1) {
                lines.take(lineLimit)
            } else lines).joinToString("\n")
        } else if (lineLimit != -1) {
            buffer.split("\\r?\\n".toRegex()).take(lineLimit).joinToString("\n")
        } else buffer
    }
}
