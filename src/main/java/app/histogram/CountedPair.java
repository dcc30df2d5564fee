package app.histogram;

// A pair of ints and a counter
public final class CountedPair extends IntPair {
    /** number of occurrences */
    public int count;
    public final ScanGroup group; // original scanGroup
    /**
     * count starts at 0. Equality comes from IntPair, so count and group take no part.
     */
    public CountedPair(int row, int col, ScanGroup scanGroup) {
        super(row, col);
        this.group = scanGroup;
    }
}
