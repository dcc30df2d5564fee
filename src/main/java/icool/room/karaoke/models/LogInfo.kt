/*
 * Holds a host, port, user name and password as one immutable value.
 */
package icool.room.karaoke.models

data class LogInfo(val host: String, val port: Int, val userName: String, val password: String)
