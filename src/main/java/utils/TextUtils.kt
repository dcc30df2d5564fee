package utils

import java.text.Normalizer

/**
 * Strips only combining marks. NFD splits ẹ into e and marks, but đ has no decomposition, so it
 * gets its own replace. For example, "Hẹn Ước" becomes "hen uoc".
 */
private val marks = "\\p{InCombiningDiacriticalMarks}+".toRegex()

/**
 * The searchable form of a name: lower case, without Vietnamese tone and vowel marks (đ as d),
 * as the database's alias columns hold it.
 */
fun normalizeText(text: String): String =
    Normalizer.normalize(text.lowercase(), Normalizer.Form.NFD)
        .replace(marks, "")
        .replace('đ', 'd')

