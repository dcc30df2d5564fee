package net.dalvinex

import kotlin.coroutines.Continuation
import kotlin.coroutines.resumeWithException

/**
 * Resumes the given continuation with the given failure.
 */
object ExceptionContinuation : (Throwable, Continuation<Any?>) -> Unit {
    /**
     * Typed with Any? so one instance can be cast for any continuation type.
     */
    override fun invoke(t: Throwable, c: Continuation<Any?>) = c.resumeWithException(t)
}
