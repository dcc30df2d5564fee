package app.ui.callback

import io.reactivex.rxjava3.functions.Consumer

import logging.ErrorLogger
import app.player.PlayerManagerImpl

/**
 * One class serves several callback roles. The meaning of target depends on kind and on which
 * method is called, and a mismatched pair throws ClassCastException at the cast.
 */
class MultiCallback(val target: Any, val kind: Int) : Consumer<Any> {

    /**
     * kind 7 expects a PlayerManager, 9 a SingerFragment, and every other value a YoutubeFragment.
     */
    override fun accept(value: Any) {
        when (kind) {
            7 -> {
                val manager = target as PlayerManagerImpl
                val error = value as Throwable
                // A failed event leaves the player ready again before logging, so the next event
                // is not held back even if logging throws.
                manager.isReady.set(true)
                ErrorLogger.error(error, "registerPlayerEvent()")
            }
        }
    }
}
