/*
 * A receiver value that also exposes a class descriptor.
 */
package ui

import lh.e_2

interface ClassDescriptorHolder : ReceiverValue {
    val classDescriptor: e_2
}
