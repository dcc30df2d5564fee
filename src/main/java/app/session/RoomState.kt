/*
 * Holds process-wide room data in static fields: room info with zero versions and createdTime -1,
 * an initialized flag, and a random session id.
 */
package app.session

import icool.room.karaoke.models.RoomInfo
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean

class RoomState {

    companion object {
        @JvmField var roomInfo = RoomInfo(webVersion = 0.0, karaokeVersion = 0.0, createdTime = -1)
        @JvmField val initialized = AtomicBoolean(false)
        @JvmField var sessionId = UUID.randomUUID().toString()
    }
}
