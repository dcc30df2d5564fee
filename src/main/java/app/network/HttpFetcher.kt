/*
 * Fetches a URL's body as an InputStream through an OkHttp client whose dispatcher runs on its own
 * single-thread executor. load enqueues a default GET request, and StreamCallback delivers the
 * result.
 */
package app.network

import app.streams.StreamLoader
import okhttp3.Dispatcher
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.InputStream
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class HttpFetcher(val url: String?) : StreamLoader {
    val executor: ExecutorService = Executors.newSingleThreadExecutor()
    val client = OkHttpClient.Builder()
        .dispatcher(Dispatcher(executor))
        .build()

    override fun load(
        onSuccess: (InputStream) -> Unit,
        onError: (Exception) -> Unit
    ) {
        val builder = Request.Builder()
        // A null url throws right away, in the caller's thread, and never reaches onError.
        if (url == null) {
            throw IllegalArgumentException("url == null")
        }
        builder.url(url)
        val request = builder.build()
        client.newCall(request).enqueue(StreamCallback(onError, onSuccess, this))
    }
}
