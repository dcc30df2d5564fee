package events

import android.view.SurfaceHolder
import bus.AppEvent
import icool.room.karaoke.models.Media
import icool.room.karaoke.models.MediaInfo
import icool.room.karaoke.models.SocketEngine
import icool.room.karaoke.models.VolumeInfo
import icool.room.karaoke.player.models.MediaProgressInfo
import icool.room.karaoke.player.models.PlayerInfo
import icool.room.karaoke.player.models.PlaylistMedia

/** Events the screens show. */
open class BaseEvent : AppEvent()

/** Playback state for the controller and playlist screens. */
open class PlaybackEvent : BaseEvent()

class PlayerProgressUpdateEvent(@JvmField val mediaProgressInfo: MediaProgressInfo) : PlaybackEvent()
class PlayerInfoEvent(@JvmField val playerInfo: PlayerInfo) : PlaybackEvent()
class VolumeChangedEvent(@JvmField val volume: VolumeInfo) : PlaybackEvent()
/**
 * Nullable, so subscribers must handle a null playlistMedia.
 */
class PlaylistMediaSelectedEvent(@JvmField val playlistMedia: PlaylistMedia?) : PlaybackEvent()

/** The queue is full. */
class SyncEvent : AppEvent()

/** The queue as it now stands. */
class PlaylistMediaEvent(@JvmField val medias: List<PlaylistMedia>)

/** A channel the room joined: the party screen shows its page's QR code. */
class ChannelEvent(@JvmField val channelId: String)

/** Search and trending results for the karaoke screen's lists. */
class SongMediaEvent(@JvmField val mediaList: List<Media>)
/**
 * Separate classes carry the same payload, so each list subscribes only to its own results.
 */
class SingerMediaEvent(@JvmField val mediaList: List<Media>)
class YoutubeMediaEvent(@JvmField val mediaList: List<Media>)

/** Requests to the player manager: queue changes and controls. */
open class MediaEvent

/** Add a song to the queue; isFirst puts it at the top. */
class MediaEngineEvent @JvmOverloads constructor(
    @JvmField val media: Media,
    @JvmField val isFirst: Boolean = false,
    @JvmField val engine: SocketEngine = SocketEngine.touch
) : MediaEvent() {
    /**
     * Java callers that pass an engine get isFirst true, unlike the primary constructor's false
     * default.
     */
    constructor(media: Media, engine: SocketEngine) : this(media, true, engine)
}

class PlayNowEvent(@JvmField val playlistId: String) : MediaEvent()
class DeleteEvent(@JvmField val playlistId: String) : MediaEvent()
class PriorityEvent(@JvmField val playlistId: String) : MediaEvent()
class SeekEvent(@JvmField val position: Int) : MediaEvent()
class ToggleEvent(@JvmField val value: Boolean) : MediaEvent()
class VocalEvent(@JvmField val isVocalOn: Boolean) : MediaEvent()
/**
 * Events without fields still differ by class, and ofType routes them by that class.
 */
class ReplayEvent : MediaEvent()
class NextEvent : MediaEvent()
class VolumeEvent @JvmOverloads constructor(
    @JvmField val increase: Boolean = false,
    @JvmField val volume: Int? = null
) : MediaEvent()

/** Commands to the player service. */
open class PlayerEvent

class PlayerSurfaceEvent(@JvmField val surfaceHolder: SurfaceHolder) : PlayerEvent()
class PlayerMediaEvent(@JvmField val mediaInfo: MediaInfo) : PlayerEvent()
class PlayerProgressEvent(@JvmField val position: Int) : PlayerEvent()
class PlayerVocalEvent(@JvmField val isVocalOn: Boolean) : PlayerEvent()
class PlayerNextEvent : PlayerEvent()
class PlayerReplayEvent : PlayerEvent()
class PlayerTogglePauseEvent : PlayerEvent()

/** Reports of the player service. */
class PlayerSkippedEvent(@JvmField val position: Int) : app.player.event.PlayerEvent()
/**
 * These reports extend app.player.event.PlayerEvent, which is a different class from this file's
 * PlayerEvent despite the name.
 */
class PlayerErrorEvent(@JvmField val error: String) : app.player.event.PlayerEvent()
class PlayerCompletedEvent(@JvmField val position: Int) : app.player.event.PlayerEvent()
class PlayerResumeEvent : app.player.event.PlayerEvent()
class PlayerRestartEvent : app.player.event.PlayerEvent()
class PlayerPausedEvent : app.player.event.PlayerEvent()
class PlayerPlayingEvent : app.player.event.PlayerEvent()
