package app.util;

public final class MathUtils {
    public static String concat(int i, String str, int i2) {
        // The int is only the builder's initial capacity, not content; the result is str followed
        // by i2.
        return new StringBuilder(i).append(str).append(i2).toString();
    }

    public static float scaleAndOffset(float value, float scale, float offset, float floatOffset) {
        // Computes (value - scale) * offset + floatOffset; e.g. value 5, scale 2, offset 3,
        // floatOffset 1 gives 10.
        return ((value - scale) * offset) + floatOffset;
    }
}
