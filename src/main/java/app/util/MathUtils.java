package app.util;

public final class MathUtils {
    public static String concat(int capacity, String text, int number) {
        // The capacity is only the builder's initial size, not content; the result is text followed
        // by number.
        return new StringBuilder(capacity).append(text).append(number).toString();
    }

    public static float scaleAndOffset(float value, float scale, float offset, float floatOffset) {
        // Computes (value - scale) * offset + floatOffset; e.g. value 5, scale 2, offset 3,
        // floatOffset 1 gives 10.
        return ((value - scale) * offset) + floatOffset;
    }
}
