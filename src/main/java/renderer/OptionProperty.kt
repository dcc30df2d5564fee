/*
 * Wraps a value in a_2 and, in b, throws IllegalStateException whenever options.isLocked is true.
 */
package renderer

import ch.k_2
import yg.a_2

class OptionProperty(value: Any?, val options: RendererOptions) : a_2<Any?>(value) {
    override fun b(property: k_2<*>) {
        if (options.isLocked) error("Cannot modify readonly DescriptorRendererOptions")
    }
}
