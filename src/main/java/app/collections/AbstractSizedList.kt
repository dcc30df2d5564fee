package app.collections

import java.util.AbstractList

/** base for mutable lists whose size and removal are supplied by subclasses */
abstract class AbstractSizedList<E> : AbstractList<E>() {

    abstract override val size: Int

    abstract override fun removeAt(index: Int): E
}
