/*
 * Immutable value holder for a URL with its auth and password strings.
 */
package icool.room.karaoke.models

data class ReportInfo(val url: String, val auth: String, val password: String)
