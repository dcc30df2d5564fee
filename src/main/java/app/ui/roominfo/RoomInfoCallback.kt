package app.ui.roominfo

import android.content.Context
import app.player.PlayErrorReporter
import app.player.PlayerActionHandler
import app.player.PlayerManagerImpl
import app.player.PlayingStatusHandler
import app.player.event.PlayerEvent
import events.PlayerErrorEvent
import events.PlayerCompletedEvent
import events.PlayerPlayingEvent
import events.PlayerRestartEvent
import events.PlayerResumeEvent
import events.PlayerSkippedEvent
import events.PlayerPausedEvent
import io.reactivex.rxjava3.functions.Consumer
import kotlinx.coroutines.launch

/**
 * Kind 4: what the player service reports. A skipped song, a failed one and a finished one each
 * go to their handler on the manager's scope. Whether the player plays (it stopped, started,
 * replayed, or a new surface's player is ready) is kept and told to the controller and the phones.
 */
class RoomInfoCallback(
    private val manager: PlayerManagerImpl,
    private val context: Context,
    private val kind: Int
) : Consumer<PlayerEvent> {
    override fun accept(event: PlayerEvent) {
        // Any other event is ignored.
        when (event) {
            is PlayerSkippedEvent -> manager.scope.launch { PlayerActionHandler(manager, event).handle() }
            is PlayerErrorEvent -> manager.scope.launch { PlayErrorReporter(manager, event).reportError() }
            is PlayerCompletedEvent -> manager.scope.launch { PlayingStatusHandler(manager, event).handle() }
            is PlayerPausedEvent, is PlayerPlayingEvent, is PlayerRestartEvent, is PlayerResumeEvent -> {
                // isPlaying is true only for a playing or restart event, and the other events in
                // this branch set it false.
                manager.playerInfo.isPlaying = event is PlayerPlayingEvent || event is PlayerRestartEvent
                // This is posted after the flag is set, so the controller and the phones get the
                // new state.
                manager.postPlayerInfo()
            }
        }
    }
}
