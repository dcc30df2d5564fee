/*
 * Wraps a player state; success defaults true, while message and position default null.
 */
package icool.room.karaoke.models

import icool.room.karaoke.player.models.PlayerState

data class PlayerStateInfo(
    val state: PlayerState,
    val isSuccess: Boolean = true,
    val message: String? = null,
    val position: Long? = null
)
