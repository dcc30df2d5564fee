/*
 * A mutable collection that holds its elements through weak references, so membership does not
 * keep an element alive. Reading size purges cleared entries, and iteration skips them. contains
 * and remove compare live referents with equals.
 */
package app.weakcache

import java.lang.ref.WeakReference
import kotlin.collections.AbstractMutableCollection

class WeakReferenceList<T> : AbstractMutableCollection<T>() {
    val items = mutableListOf<WeakReference<T>>()

    /**
     * Cleared references yield null, so they can never match a non-null element.
     */
    override operator fun contains(element: T): Boolean {
        if (element == null) return false
        items.forEach {
            if (element == it.get()) return true
        }
        return false
    }

    /**
     * Only the first matching reference is removed.
     */
    override fun remove(element: T): Boolean {
        if (element == null) return false
        val firstOrNull = items.withIndex().firstOrNull {
            element == it.value.get()
        }

        firstOrNull?.let { items.removeAt(it.index) }
        return firstOrNull != null
    }

    override val size: Int get() {
        // Drop references whose targets were collected
        items.removeAll { it.get() == null }
        return items.size
    }

    /**
     * Always returns true, and duplicates are kept.
     */
    override fun add(element: T): Boolean = items.add(WeakReference(element))

    override fun clear() {
        items.clear()
    }

    override fun iterator(): MutableIterator<T> {
        return WeakIterator(items.iterator())
    }

    /**
     * hasNext stores the next live referent in current, so an element collected between hasNext
     * and next is never returned as null.
     */
    class WeakIterator<T>(val delegate: MutableIterator<WeakReference<T>>) : MutableIterator<T> {
        var current: T? = null

        override fun hasNext(): Boolean {
            if (current != null) return true
            while (delegate.hasNext()) {
                val item = delegate.next().get()
                if (item != null) {
                    current = item
                    return true
                }
            }
            return false
        }

        /**
         * Uses the stored element if there is one; otherwise it walks on, and delegate.next()
         * throws when the list runs out.
         */
        override fun next(): T {
            var c = current
            current = null
            while (c == null) {
                c = delegate.next().get()
            }
            return c
        }

        override fun remove() = delegate.remove()
    }
}
