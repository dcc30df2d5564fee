/*
 * Immutable pair of two values with value-based equality, hash and string form.
 */
package app.core;

import app.media.StringBuilders;
import app.util2.Objects2;

import java.io.Serializable;

public final class Pair<A, B> implements Serializable {
    public final A first;
    public final B second;

    @Override
    public final boolean equals(Object other) {
        boolean result = true;
        if (!(other instanceof Pair)) {
            result = false;
        } else {
            Pair pair = (Pair) other;
            // Each side is compared with Objects2.equal.
            if (Objects2.equal(this.first, pair.first) && Objects2.equal(this.second, pair.second)) {
                return result;
            }

            result = false;
        }

        return result;
    }

    @Override
    public final int hashCode() {
        int firstHash = 0;
        Object value = this.first;
        if (value != null) {
            firstHash = value.hashCode();
        }

        // A null first contributes 0; first hash 1 and second hash 2 give 1 * 31 + 2 = 33.
        return firstHash * 31 + this.second.hashCode();
    }

    @Override
    public final String toString() {
        String firstText = String.valueOf(this.first);
        String secondText = this.second.toString();
        // The extra 4 characters cover "(", ", " and ")".
        StringBuilder builder = new StringBuilder(secondText.length() + (firstText.length() + 4));
        StringBuilders.appendAll(builder, "(", firstText, ", ", secondText);
        return builder.append(")").toString();
    }

    public Pair(A first, B second) {
        this.first = first;
        this.second = second;
    }
}
