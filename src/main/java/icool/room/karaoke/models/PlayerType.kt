/*
 * Enumerates player kinds, with MediaPlayer as its single constant.
 */
package icool.room.karaoke.models

enum class PlayerType{
    MediaPlayer
}
