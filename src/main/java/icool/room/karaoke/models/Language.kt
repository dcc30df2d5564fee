/*
 * Lists supported song languages, each carrying a language code string; NONE's is empty.
 */
package icool.room.karaoke.models

enum class Language(val code: String) {
  CHINESE("zh-Hani-TW"), KOREAN("ko"), JAPANESE("ja"), NONE("")
}
