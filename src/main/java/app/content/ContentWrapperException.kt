/*
 * An exception that carries a message together with an optional underlying cause.
 */
package app.content

class ContentWrapperException(message: String, cause: Throwable?) : Exception(message, cause)
