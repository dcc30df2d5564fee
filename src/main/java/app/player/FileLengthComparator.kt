/*
 * Orders files by absolute path length, longest first, by swapping the compared operands.
 */
package app.player

import java.io.File

/** Sorts files by longest filepath */
class FileLengthComparator<T> : Comparator<File> {
    override fun compare(lhs: File, rhs: File): kotlin.Int {
        return compareValues(rhs.absolutePath.length, lhs.absolutePath.length)
    }
}
