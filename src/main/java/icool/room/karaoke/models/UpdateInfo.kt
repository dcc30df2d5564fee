/*
 * Immutable host, port and login credentials held together as one record.
 */
package icool.room.karaoke.models

data class UpdateInfo(
    val host: String,
    val port: Int,
    val userName: String,
    val password: String
)
