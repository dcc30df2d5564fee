package app.player

/**
 * Called when the current song failed to play
 */
internal class OnFailedPlayContinuation(
    private val manager: PlayerManagerImpl
) {
    /**
     * Delegates entirely to manager.onFailedPlay; the result argument is ignored.
     */
    private suspend fun doWork() = manager.onFailedPlay()

    suspend fun invokeSuspend(result: Any?) = doWork()
}
