package app.player.event

/** What the player service reports back to the player manager. */
open class PlayerEvent
