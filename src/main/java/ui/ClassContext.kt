/*
 * Receiver context for a class descriptor, created with a null receiver value.
 */
package ui

import aj.e0_2
import lh.e_2

class ClassContext(
    val classDescriptor: e_2,
    receiverType: e0_2
) : ReceiverContext(receiverType, null) {
    override fun toString() = "${getType()}: Ctx { $classDescriptor }"
}
