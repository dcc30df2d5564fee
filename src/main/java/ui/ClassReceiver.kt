/*
 * Receiver value for a class, whose type is the descriptor's u(). Two ClassReceivers are equal
 * exactly when their descriptors are equal, and hashCode follows the descriptor.
 */
package ui

import aj.e0_2
import lh.e_2

class ClassReceiver (
    override val classDescriptor: e_2
) : ReceiverValue, ClassDescriptorHolder {
    val descriptor: e_2 = classDescriptor

    override fun getType(): e0_2 = classDescriptor.u()

    override fun toString() = "Class{${classDescriptor.u()}}"

    override fun equals(other: Any?): Boolean {
        return classDescriptor == (other as? ClassReceiver ?: return false).classDescriptor
    }

    override fun hashCode(): Int {
        return classDescriptor.hashCode()
    }
}
