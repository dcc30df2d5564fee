/*
 * Appends the throwable's message to the builder and returns the text; a null message appends
 * "null".
 */
package app.input;

public final class ErrorFormatter {

    public static String appendMessage(Throwable th, StringBuilder stringBuilder) {
        stringBuilder.append(th.getMessage());
        String sb = stringBuilder.toString();
        return sb;
    }
}
