package app.response.attributes

import aj.k_2
import ae.b_2
import td.v_2

/**
 * Lists what a response handler exposes: scope, attributes, connection, an activity flag, and
 * status reading and setting.
 */
internal interface ResponseContext {
    val scope: k_2
    val attributes: b_2
    val connection: ResponseConnection
    fun setStatus(value: v_2)
    val isActive: Boolean
    fun status(): v_2?
}
