/*
 * Three constants, ALL, ONLY_NON_SYNTHESIZED and NONE, with no behavior of their own.
 */
package renderer

enum class AnnotationFilter {
    ALL,

    ONLY_NON_SYNTHESIZED,

    NONE
}
