/*
 * An Exception subclass built only from a nullable message, with no cause.
 */
package app.util2

class LoadException : Exception {
    constructor(message: String?) : super(message) {}
}
