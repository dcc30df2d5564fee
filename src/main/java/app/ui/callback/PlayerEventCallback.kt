package app.ui.callback

import app.player.PlayerAddEventHandler
import app.player.PlayerDeleteEventHandler
import app.player.PlayerManagerImpl
import app.player.PlayerPlayNowEventHandler
import app.player.PlayerPriorityEventHandler
import events.ReplayEvent
import events.SeekEvent
import events.EventBus
import events.VocalEvent
import events.MediaEngineEvent
import events.MediaEvent
import events.DeleteEvent
import events.VolumeEvent
import events.PlayerVocalEvent
import events.PlayerNextEvent
import events.PlayerProgressEvent
import events.PlayerReplayEvent
import events.PlayerTogglePauseEvent
import events.NextEvent
import events.PriorityEvent
import events.PlayNowEvent
import events.ToggleEvent
import io.reactivex.rxjava3.functions.Consumer
import kotlinx.coroutines.launch

/**
 * Kind 5: the player manager's queue requests. Queue changes run their handlers on the manager's
 * scope; player controls become commands to the player service; each sets the manager ready
 * again when done.
 */
class PlayerEventCallback(private val manager: PlayerManagerImpl, private val kind: Int) : Consumer<MediaEvent> {
    override fun accept(event: MediaEvent) {
        // Queue changes are launched and this returns at once; their handlers set the manager
        // ready again.
        when (event) {
            is MediaEngineEvent -> manager.scope.launch { PlayerAddEventHandler(manager, event).handle() }
            is PlayNowEvent -> manager.scope.launch { PlayerPlayNowEventHandler(manager, event).handle() }
            is PriorityEvent -> manager.scope.launch { PlayerPriorityEventHandler(manager, event).handle() }
            is DeleteEvent -> manager.scope.launch { PlayerDeleteEventHandler(manager, event).handle() }
            else -> {
                // Player controls run at once on the calling thread.
                when (event) {
                    is ToggleEvent -> EventBus.post(PlayerTogglePauseEvent())
                    is ReplayEvent -> EventBus.post(PlayerReplayEvent())
                    is SeekEvent -> EventBus.post(PlayerProgressEvent(event.position))
                    is VocalEvent -> {
                        // The flag is set first so postPlayerInfo sends the new vocal state.
                        manager.playerInfo.isVocalOn = event.isVocalOn
                        EventBus.post(PlayerVocalEvent(event.isVocalOn))
                        manager.postPlayerInfo()
                    }
                    is NextEvent -> EventBus.post(PlayerNextEvent())
                    is VolumeEvent -> manager.changeVolume(event.increase, event.volume)
                }
                // Ready is set for every control event, including one the inner when does not
                // match.
                manager.isReady.set(true)
            }
        }
    }
}
