/*
 * Three lowercase constants, so name() yields web, tablet or touch.
 */
package icool.room.karaoke.models

enum class SocketEngine {
    web,
    tablet,
    touch
}
