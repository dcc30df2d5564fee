package app.dispatch

import app.player.PlayerManagerImpl
import app.sound.SoundManager
import events.MediaEvent
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Predicate

/**
 * Kind 5 lets a queue request through only while the player manager is not handling another
 * (the handler sets it ready again); kind 6 applies a requested volume.
 */
class MediaEventCallback(private val target: Any, private val kind: Int) : Predicate<MediaEvent>, Consumer<Int> {
    /**
     * getAndSet lets one event through and closes the gate in the same atomic step. Later events
     * fail until the handler sets isReady back to true. The kind is not checked here.
     */
    override fun test(event: MediaEvent): Boolean = (target as PlayerManagerImpl).isReady.getAndSet(false)

    /**
     * Kinds other than 6 ignore the volume.
     */
    override fun accept(volume: Int) {
        if (kind == 6) (target as SoundManager).apply(volume)
    }
}
