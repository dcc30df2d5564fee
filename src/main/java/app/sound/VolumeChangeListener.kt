package app.sound

import icool.room.karaoke.models.VolumeInfo

/** On a system volume change: reads the new volume and hands it on. */
class VolumeChangeListener(
    private val soundManager: SoundManager,
    private val onChange: (VolumeInfo) -> Unit
) : () -> Unit {
    override fun invoke() {
        // The refresh comes first so onChange sees the stream's new level.
        soundManager.refresh()
        onChange(soundManager.volume)
    }
}
