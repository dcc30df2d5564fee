/*
 * Runs a suspend block as a small state machine: the first resume calls block with receiver and
 * this continuation, the second hands back the resumed result, and any later resume raises an
 * error.
 */
package app.coroutine.internal

import ng.d_2
import ng.f_2
import pg.c_2
import vg.p

// Same as SuspendBlockContinuation, but bound to an explicit coroutine context.
internal class SuspendBlockContextContinuation(
    completion: d_2<*>?,
    ctx: f_2,
    val block: p<Any?, d_2<Any?>, Any?>,
    val receiver: Any?,
) : c_2(completion as d_2<Any?>, ctx) {

    /**
     * Current step: 0 before the block starts, 1 while it is running or suspended, 2 once
     * finished.
     */
    var label = 0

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
