/*
 * Immutable row/column pair with value equality: equals accepts any IntPair, subclasses included,
 * and compares both coordinates, while hashCode mixes them with XOR.
 */
package app.histogram;

// pair of two int value
public class IntPair {
    /** row and column */
    public final int row,col;
    public IntPair(int row, int col) {
        this.row = row;
        this.col = col;
    }

    @Override
    @SuppressWarnings({"NonFinalFieldReferenceInEquals", "EqualsHashCode"})
    public final boolean equals(Object o) {
        if(!(o instanceof IntPair)) return false;
        IntPair other = (IntPair)o;
        return row== other.row && col== other.col;
    }

    @Override
    public final String toString() {
        // Renders the row followed by the column in parentheses, e.g. row 4 and col 7 give "4(7)".
        return new StringBuilder().append(row).append('(').append(col).append(')').toString();
    }

    @Override
    @SuppressWarnings("NonFinalFieldReferencedInHashCode")
    public final int hashCode() {
        return row ^ col;
    }
}
