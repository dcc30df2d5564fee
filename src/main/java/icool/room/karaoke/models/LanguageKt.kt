/*
 * Maps each Language to a fixed display label; NONE and anything else get the catch-all label.
 */
@file:JvmName("LanguageKt")

package icool.room.karaoke.models

fun Language.name(): String {
  return when(this) {
    Language.CHINESE -> "TRUNG"
    Language.KOREAN -> "HÀN"
    Language.JAPANESE -> "NHẬT"
    else -> "Khác"
  }
}
