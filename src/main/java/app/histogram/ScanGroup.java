package app.histogram;

import w9.p;

/**
 * a value with its begin/end points on one row
 */
public final class ScanGroup {
    /** identifying value, used for equality */
    public final int index;
    /** values of this group */
    public final int[] values;
    /** begin/end point of this group in its row */
    public final p[] positions;
    public ScanGroup(int index, int[] values, int begin, int end, int row) {
        this.index = index;
        // The array is kept by reference, not copied.
        this.values = values;
        // positions[0] holds begin and positions[1] holds end, both with the same row.
        positions =  new p[] { new p(begin, (float) row), new p(end, (float) row) };
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof ScanGroup)) return false;
        ScanGroup other = (ScanGroup)o;
        // Only index decides equality and hashCode. Groups with equal index but different values
        // or positions count as one in hashed collections.
        return this.index == other.index;
    }

    @Override
    public final int hashCode() {
        return index;
    }
}
