package app.coroutine.internal

import ng.d_2
import pg.g_2
import vg.p

// Starts the block on the first resume and hands back the result on the second one.
internal class SuspendBlockContinuation(
    completion: d_2<*>?,
    val block: p<Any?, d_2<Any?>, Any?>,
    val receiver: Any?,
) : g_2(completion as d_2<Any?>) {

    /**
     * Goes from 0 to 1 to 2, so each branch runs at most once.
     */
    var label = 0

    /**
     * Label 0 starts the block with this continuation, label 1 returns its result, and any later
     * resume throws.
     */
    override fun r(result: Any?): Any? =
        when (label) {
            0 -> {
                label = 1
                am.i_2.t(result)
                block.n(receiver, this)
            }
            1 -> {
                label = 2
                am.i_2.t(result)
                result
            }
            else -> error("This coroutine had already completed")
        }
}
