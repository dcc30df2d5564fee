/*
 * Carries a single success flag that can be changed after construction.
 */
package icool.room.karaoke.models

data class LocalResponse(var isSuccess: Boolean)
