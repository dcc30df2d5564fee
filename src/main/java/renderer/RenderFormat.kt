/*
 * Three constants, PRETTY, DEBUG and NONE, carrying no data or behavior.
 */
package renderer

enum class RenderFormat {
    PRETTY,
    DEBUG,
    NONE
}
