/*
 * Compares a discovered server's serial number against three room identities in turn: the serial
 * number, the cluster joined with the code, then the session suffix itself.
 */
package app.karaoke.tasks

import app.mobileweb.MobileWebManager
import app.session.RoomState
import icool.room.karaoke.managers.nearby.model.ServerInfo

// Returns the session suffix when the server belongs to this room, otherwise null.
object ServerInfoMatcher : Function1<ServerInfo, String?> {
    override fun invoke(info: ServerInfo): String? {
        when {
            info.serverSN == RoomState.roomInfo.serialNumber -> return MobileWebManager.instance.getSessionSuffix()
            // For example, cluster "A" and code "12" match a server serial of "A12".
            info.serverSN == RoomState.roomInfo.cluster + RoomState.roomInfo.code -> return MobileWebManager.instance.getSessionSuffix()
            info.serverSN == MobileWebManager.instance.getSessionSuffix() -> return MobileWebManager.instance.getSessionSuffix()
            else -> return null
        }
    }
}
