/*
 * Lists media categories, including the singer entry type.
 */
package icool.room.karaoke.models

enum class MediaType {
  NORMAL, NEW, HOT, SINGER
}
