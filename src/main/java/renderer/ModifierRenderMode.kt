package renderer

/**
 * Declaration order fixes the ordinals: override 0, open 1, both 2.
 */
enum class ModifierRenderMode {
    RENDER_OVERRIDE,

    RENDER_OPEN,

    /** Render open and override */
    RENDER_OPEN_OVERRIDE
}
