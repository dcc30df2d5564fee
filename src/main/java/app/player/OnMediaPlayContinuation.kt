/*
 * Forwards to manager.onMediaPlay with null and false, ignoring the passed result.
 */
package app.player

internal class OnMediaPlayContinuation(
    private val manager: PlayerManagerImpl
) {

    suspend fun invokeSuspend(t: Any?) = manager.onMediaPlay(null, false)

}
