package app.media

import android.os.CancellationSignal
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.Job

// Cancels the query's signal and its job once the waiting coroutine is cancelled.
class CancellationHandler(
    @JvmField val signal: CancellationSignal,
    @JvmField val job: Job
) : Lambda<Unit>(1), (Throwable?) -> Unit {

    /**
     * The cause is never inspected, so both are cancelled for any cause, including null.
     */
    override fun invoke(cause: Throwable?) {
        signal.cancel()
        job.cancel()
    }
}
