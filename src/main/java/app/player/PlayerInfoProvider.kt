/*
 * Gives read access to the player's current state and volume.
 */
package app.player

import icool.room.karaoke.models.VolumeInfo
import icool.room.karaoke.player.models.PlayerInfo

interface PlayerInfoProvider {
    val playerInfo: PlayerInfo

    val volume: VolumeInfo
}
