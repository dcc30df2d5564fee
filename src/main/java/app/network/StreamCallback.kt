package app.network

import http.HttpException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException
import java.io.InputStream

class StreamCallback(
    val onError: (Exception) -> Unit,
    val onSuccess: (InputStream) -> Unit,
    val client: HttpFetcher
) : Callback {

    override fun onResponse(call: Call, response: Response) {
        // Only 2xx statuses hand over the body stream; any other status goes to onError with its
        // code, and no stream is passed.
        if (response.code() >= 200 && response.code() < 300) {
            onSuccess.invoke(response.body()!!.byteStream())
        } else {
            response.close()
            onError.invoke(HttpException(response.code(), response.message()))
        }
        // Shutting down the fetcher's executor after a response or a failure means later tasks on
        // it are rejected.
        client.executor.shutdown()
    }

    override fun onFailure(call: Call, e: IOException) {
        onError.invoke(e)
        client.executor.shutdown()
    }

}
