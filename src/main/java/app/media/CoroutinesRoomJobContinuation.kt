package app.media

import java.util.concurrent.Callable
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope

// Runs the callable and resumes the waiting continuation with its result or its failure.
class CoroutinesRoomJobContinuation(
    @JvmField val callable: Callable<Any?>,
    @JvmField val deferred: CancellableContinuation<Any?>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(coroutineScope: CoroutineScope) {
        // Catching Throwable means every failure reaches the waiting continuation instead of
        // escaping this block.
        try {
            val completion = callable.call()
            // Each path resumes once; a second resume of the same continuation would throw.
            deferred.resume(completion)
        } catch (e: Throwable) {
            deferred.resumeWithException(e)
        }
    }
}
