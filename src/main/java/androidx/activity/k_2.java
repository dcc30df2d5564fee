/*
 * Concatenates two strings, and a null argument appears as the text null.
 */
package androidx.activity;

public final class k_2 {
    public static String a(String s1, String s2) {
        return s1 + s2;
    }
}
