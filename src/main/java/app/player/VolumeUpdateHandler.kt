/*
 * Broadcasts a volume change by posting a VolumeChangedEvent on the event bus, then sending the
 * volume as JSON under EVENT_UPDATE_VOLUME to each connected socket client.
 */
package app.player

import events.EventBus
import events.VolumeChangedEvent
import icool.room.karaoke.models.MessageSocket
import icool.room.karaoke.models.VolumeInfo

class VolumeUpdateHandler(private val manager: PlayerManagerImpl) : (VolumeInfo) -> Unit {
    override fun invoke(volumeInfo: VolumeInfo) {
        EventBus.post(VolumeChangedEvent(volumeInfo))

        val socketServer = manager.socketServer
        // With no server or no client list, only the bus event goes out.
        socketServer.server?.allClients?.let {
            for (client in it) {
                client.sendEvent(
                    "EVENT_UPDATE_VOLUME",
                    socketServer.mapper.toJson(MessageSocket(volume = volumeInfo))
                )
            }
        }
    }
}
