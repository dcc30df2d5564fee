package app.event

import app.model.SongScore

/** A song's score, for the screen to show. */
class SongScoreEvent(@JvmField val songScore: SongScore)
