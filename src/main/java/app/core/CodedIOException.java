/*
 * Carries an IOException as its cause together with an integer status code kept in a public final
 * field.
 */
package app.core;

import java.io.IOException;

public final class CodedIOException extends IOException {
    public final int statusCode;

    public CodedIOException(IOException cause, int statusCode) {
        super(cause);
        this.statusCode = statusCode;
    }
}
