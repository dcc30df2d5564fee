/*
 * Receiver context carrying an optional descriptor alongside a receiver type and an optional
 * receiver value.
 */
package ui

import aj.e0_2
import lh.a_2

class ReceiverScopeContext(
    val descriptor: a_2?,
    receiverType: e0_2,
    receiverValue: ReceiverValue?
) : ReceiverContext(receiverType, receiverValue) {
    override fun toString() = "Cxt { $descriptor }"
}
