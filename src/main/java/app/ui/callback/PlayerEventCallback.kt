package app.ui.callback

import app.player.PlayerAddEventHandler
import app.player.PlayerDeleteEventHandler
import app.player.PlayerManagerImpl
import app.player.PlayerPlayNowEventHandler
import app.player.PlayerPriorityEventHandler
import events.ClearEvent
import events.CountEvent
import events.EventBus
import events.FlagEvent
import events.MediaEngineEvent
import events.MediaEvent
import events.MediaIdEvent
import events.OptionalPriorityEvent
import events.PlayerLoopEvent
import events.PlayerPrepareEvent
import events.PlayerProgressEvent
import events.PlayerReleaseEvent
import events.PlayerSkipEvent
import events.RefreshEvent
import events.SingerIdEvent
import events.SongIdEvent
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
        when (event) {
            is MediaEngineEvent -> manager.scope.launch { PlayerAddEventHandler(manager, event).handle() }
            is SongIdEvent -> manager.scope.launch { PlayerPlayNowEventHandler(manager, event).handle() }
            is SingerIdEvent -> manager.scope.launch { PlayerPriorityEventHandler(manager, event).handle() }
            is MediaIdEvent -> manager.scope.launch { PlayerDeleteEventHandler(manager, event).handle() }
            else -> {
                when (event) {
                    is ToggleEvent -> EventBus.post(PlayerSkipEvent())
                    is ClearEvent -> EventBus.post(PlayerReleaseEvent())
                    is CountEvent -> EventBus.post(PlayerProgressEvent(event.count))
                    is FlagEvent -> {
                        manager.playerInfo.isVocalOn = event.value
                        EventBus.post(PlayerLoopEvent(event.value))
                        manager.postPlayerInfo()
                    }
                    is RefreshEvent -> EventBus.post(PlayerPrepareEvent())
                    is OptionalPriorityEvent -> manager.changeVolume(event.increase, event.volume)
                }
                manager.isReady.set(true)
            }
        }
    }
}
