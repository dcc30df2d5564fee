/*
 * Maps month numbers 1 through 12 to upper-case English month names, and exposes a values() array
 * built by IntArrays.range(12).
 */
package app.calendar;

import util.IntArrays;

public final class MonthNames {
    public static int[] values() {
        return IntArrays.range(12);
    }

    public static String getMonthName(int i) {
        if (i == 1) {
            return "JANUARY";
        }
        if (i == 2) {
            return "FEBRUARY";
        }
        if (i == 3) {
            return "MARCH";
        }
        if (i == 4) {
            return "APRIL";
        }
        if (i == 5) {
            return "MAY";
        }
        if (i == 6) {
            return "JUNE";
        }
        if (i == 7) {
            return "JULY";
        }
        if (i == 8) {
            return "AUGUST";
        }
        if (i == 9) {
            return "SEPTEMBER";
        }
        if (i == 10) {
            return "OCTOBER";
        }
        if (i == 11) {
            return "NOVEMBER";
        }
        // Numbers outside 1..12, such as 0 or 13, get the four-letter string "null" rather than a
        // null reference, so a caller cannot detect them with == null.
        return i == 12 ? "DECEMBER" : "null";
    }
}
