/*
 * A receiver value that also exposes its receiver type.
 */
package ui

import aj.e0_2

interface TypedReceiver : ReceiverValue {
    val receiverType: e0_2
}
