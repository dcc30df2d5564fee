/*
 * Accepts exactly 0, 1 and 2; any other int, such as 3 or -1, is invalid.
 */
package app.core;

public final class KnownValueChecker implements IntValidator {
    public static final KnownValueChecker instance = new KnownValueChecker();

    public final boolean isValid(int value) {
        boolean valid = true;
        if (value == 0) {
            return true;
        } else {
            if (value != 1) {
                if (value != 2) {
                    valid = false;
                }
            }

            return valid;
        }
    }
}
