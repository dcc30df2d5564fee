/*
 * Resumes playback through continuePlaying(false) without checking any state.
 */
package app.player

internal class PauseFallbackHandler(private val manager: PlayerManagerImpl) {

    suspend fun handle() {
        manager.continuePlaying(false)
    }
}
