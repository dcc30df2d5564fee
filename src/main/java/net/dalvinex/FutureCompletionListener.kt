/*
 * Bridges a Netty Future to the promise. When the future completes, the promise is resumed with
 * its value or its unwrapped failure, and invoke detaches this listener, cancelling the future if
 * the promise was cancelled.
 */
package net.dalvinex

import io.netty.util.concurrent.Future
import io.netty.util.concurrent.GenericFutureListener
import java.util.concurrent.ExecutionException
import kotlin.coroutines.Continuation
import mj.i_2

/**
 * Completion listener for Netty [Future].
 */
class FutureCompletionListener<T, F : Future<T>>(
    future: Future<*>,
    private val promise: i_2<T>
) : GenericFutureListener<F>, (Throwable?) -> Unit {
    private val future: F = future as F
    private val onFailure: (e: Throwable, c: Continuation<T>) -> Unit =
        ExceptionContinuation as (Throwable, Continuation<T>) -> Unit

    init {
        promise.y(this)
    }

    override fun invoke(cause: Throwable?) {
        future.removeListener(this)
        if (promise.isCancelled) {
            future.cancel(false)
        }
    }

    override fun operationComplete(future: F) {
        val result: T

        try {
            result = future.get()
        } catch (e: Throwable) {
            var cause = e
            // Unwraps nested ExecutionExceptions, for example
            // ExecutionException(ExecutionException(IOException)) becomes the IOException.
            while (cause is ExecutionException && cause.cause != null) {
                cause = cause.cause!!
            }
            onFailure(
                cause,
                promise
            )
            // Returning here keeps the promise from also being resumed with a success.
            return
        }

        promise.resumeWith(Result.success(result))
    }
}
