package app.content

import ch.l_2
import mj.y

/**
 * Thrown when a request's content cannot be transformed to [type]
 */
class UnsupportedContentTypeException(val type: l_2) :
    ContentTransformException("Cannot transform this request's content to $type"), y {
        
    /**
     * Builds a new exception of the same type, then passes it and this one to fe.b_2.q.
     */
    override fun a(): Throwable = UnsupportedContentTypeException(type).also { fe.b_2.q(it, this) }
}
