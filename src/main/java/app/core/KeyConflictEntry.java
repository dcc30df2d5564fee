/*
 * Holds a key and two values that collided under it, and builds, without throwing it, an
 * IllegalArgumentException whose message is made from the key and both values.
 */
package app.core;

import strings.StringAppender;

public final class KeyConflictEntry {
    public final Object first;
    public final Object second;
    public final Object third;

    public final IllegalArgumentException buildDuplicateKeyException() {
        String firstKey = String.valueOf(this.first);
        String firstValue = String.valueOf(this.second);
        String secondKey = String.valueOf(this.first);
        String secondValue = String.valueOf(this.third);
        // The 39 covers the fixed text: 32 characters of "Multiple entries with same key: ", the
        // two "=" and the 5 of " and ". secondKey is formed from the same key as firstKey.
        int capacity = firstKey.length() + 39 + firstValue.length() + secondKey.length() + secondValue.length();
        StringBuilder builder = new StringBuilder(capacity);
        StringAppender.append(builder, "Multiple entries with same key: ", firstKey, "=", firstValue);
        String message = com.google.ads.interactivemedia.v3.internal.d0_2.a(builder, " and ", secondKey, "=", secondValue);
        return new IllegalArgumentException(message);
    }

    public KeyConflictEntry(Object left, Object right, Object third) {
        this.first = left;
        this.second = right;
        this.third = third;
    }
}
