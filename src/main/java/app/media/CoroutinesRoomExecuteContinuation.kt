package app.media

import java.util.concurrent.Callable
import kotlinx.coroutines.CoroutineScope

// Block run on the query context; hands back whatever the callable returns.
class CoroutinesRoomExecuteContinuation(
    @JvmField val callable: Callable<Any?>
) : suspend (CoroutineScope) -> Any? {

    /**
     * Exceptions thrown by the callable propagate unchanged to whoever awaits this block.
     */
    override suspend fun invoke(coroutineScope: CoroutineScope): Any? {
        return callable.call()
    }
}
