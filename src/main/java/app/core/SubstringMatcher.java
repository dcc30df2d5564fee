/*
 * Finds a fixed-string separator in the text being split by plain character-by-character
 * comparison. separatorEnd gives the match start plus the separator's length.
 */
package app.core;

import split.Separator;

public final class SubstringMatcher extends SplitIterator {
    public final Separator pattern;

    public SubstringMatcher(Separator pattern, SplitterSpec base, CharSequence text) {
        super(base, text);
        this.pattern = pattern;
    }

    @Override
    public final int separatorEnd(int matchStart) {
        return ((String) this.pattern.text).length() + matchStart;
    }

    @Override
    public final int separatorStart(int offset) {
        int patternLength = ((String) this.pattern.text).length();
        // Tries each start offset up to text length minus separator length. Searching "a,,b" for
        // "," from 0 returns 1, no match returns -1, and an empty separator matches at the offset
        // itself.
        search: while(offset <= this.toSplit.length() - patternLength) {
            for(int k = 0; k < patternLength; ++k) {
                if (this.toSplit.charAt(k + offset) != ((String) this.pattern.text).charAt(k)) {
                    ++offset;
                    continue search;
                }
            }

            return offset;
        }

        return -1;
    }
}
