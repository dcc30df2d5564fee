package app.collections

import java.util.AbstractSet

/** base for sets whose size is supplied by subclasses */
abstract class AbstractSizedSet<E> : AbstractSet<E>() {

    abstract override val size: Int

}
