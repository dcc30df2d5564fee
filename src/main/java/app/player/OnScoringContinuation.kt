package app.player

import app.model.SongScore

internal class OnScoringContinuation(
    private val manager: PlayerManagerImpl
) {

    var savedManager: PlayerManagerImpl? = null
    var scoreData: SongScore? = null
    private var result: Any? = null
    var label: Int = 0

    // Stores the resumed result and flags the call as a resumption before re-entering scoreSong.
    suspend operator fun invoke(result: Any?): Any? {
        this.result = result
        // Setting the sign bit marks this call as a resumption, so scoreSong can tell it from a
        // fresh call.
        label = label or Int.MIN_VALUE
        return manager.scoreSong()
    }


}
