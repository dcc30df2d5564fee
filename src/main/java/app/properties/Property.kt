/*
 * Read access to one configuration value as a string.
 */
package app.properties

interface Property {
    val string: String
}
