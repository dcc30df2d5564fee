package app.network

import app.streams.StreamLoader
import cb.d_2
import cb.l_2
import cb.o
import cb.q_2
import java.io.InputStream
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class HttpFetcher(val url: String?) : StreamLoader {
    /**
     * One worker thread, handed to the client below, so this fetcher's calls run one at a time.
     */
    val executor: ExecutorService = Executors.newSingleThreadExecutor()
    val client = o().apply {
        c = l_2(executor)
    }

    override fun load(
        onSuccess: (InputStream) -> Unit,
        onError: (Exception) -> Unit
    ) {
        val builder = q_2.a_2()
        // A null url throws here, synchronously, before any callback can run.
        if (url == null) {
            throw IllegalArgumentException("url == null")
        }
        builder.a = url
        val request = builder.a()
        d_2(client, request).c(StreamCallback(onError, onSuccess, this))
    }
}
