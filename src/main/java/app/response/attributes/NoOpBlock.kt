/*
 * Holds one shared empty lambda, with an e_2 receiver, that does nothing.
 */
package app.response.attributes

import wd.e_2

internal object NoOpBlock {
    val NO_OP: e_2.() -> Unit = {}
}
