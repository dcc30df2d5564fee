package app.network

import http.HttpException
import cb.e_2
import cb.t_2
import java.io.IOException
import java.io.InputStream

class StreamCallback(
    val onError: (Exception) -> Unit,
    val onSuccess: (InputStream) -> Unit,
    val client: HttpFetcher
) : e_2 {

    override fun a(response: t_2) {
        // Only 2xx statuses hand over the body stream; any other status goes to onError with its
        // code, and no stream is passed.
        if (response.c >= 200 && response.c < 300) {
            onSuccess.invoke(response.g.b().W0())
        } else {
            onError.invoke(HttpException(response.c, response.d_4))
        }
        // Shutting down the fetcher's executor after a response means later tasks on it are
        // rejected.
        client.executor.shutdown()
    }

    override fun b(e: IOException) {
        onError.invoke(e)
    }

}
