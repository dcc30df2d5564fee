/*
 * Gives badge text for NEW and HOT; other types get an empty string.
 */
@file:JvmName("MediaTypeKt")

package icool.room.karaoke.models

fun MediaType.name(): String {
  return when(this) {
    MediaType.NEW -> "NEW"
    MediaType.HOT -> "HOT"
    else -> ""
  }
}
