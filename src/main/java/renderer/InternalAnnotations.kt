/*
 * Holds one shared read-only set of two values built by c_2 from the listed names.
 */
package renderer

import ji.c_2

object InternalAnnotations {
    @JvmField
    val names = setOf(c_2("kotlin.internal.NoInfer"), c_2("kotlin.internal.Exact"))
}
