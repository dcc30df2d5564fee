/*
 * An IOException subtype whose only constructor takes a message.
 */
package app.core;

import java.io.IOException;

public final class FileFormatException extends IOException {
    public FileFormatException(String message) {
        super(message);
    }
}
