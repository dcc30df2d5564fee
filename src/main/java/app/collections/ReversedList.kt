/*
 * Presents a mutable list in reverse order by translating each index to a position in the backing
 * list, so reads, writes and removals act on that list directly.
 */
package app.collections

/** A mutable view of [list] with reversed order of elements. */
class ReversedList<T>(private val list: MutableList<T>) : AbstractSizedList<T>() {
    override val size: Int
        get() = list.size

    override fun clear() {
        list.clear()
    }

    override fun removeAt(index: Int): T {
        return list.removeAt(reversedIndex(index))
    }

    override fun add(index: Int, element: T) {
        // Index equal to size is allowed and puts the element at the end of the reversed view.
        if (index !in 0..size) {
            throw IndexOutOfBoundsException("Position index $index must be in range [${0..size}].")
        }
        // The mirrored insertion point is size minus index. For example, with size 3, index 0
        // inserts at backing position 3, so the element becomes first in this view.
        list.add(size - index, element)
    }

    override fun get(index: Int): T = list[reversedIndex(index)]

    override fun set(index: Int, element: T) = list.set(reversedIndex(index), element)
}
