package app.response.attributes

import ye.a_2

/**
 * Named key under which setResponseType passes the response type to the context's attributes.
 */
internal val RESPONSE_TYPE_KEY = qe.a_2<a_2>("ResponseTypeAttributeKey")

internal fun ResponseContext.setResponseType(value: a_2) {
    this.attributes.d().g(RESPONSE_TYPE_KEY, value)
}
