package app.sound

import android.content.BroadcastReceiver
import android.content.Context
import android.media.AudioManager
import icool.room.karaoke.models.VolumeInfo
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.subjects.Subject

/**
 * The room's volume, in percent of the music stream's range: volumeFlow takes requested values,
 * refresh reads the stream back.
 */
class SoundManager(val context: Context) {
    private val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    val volume = VolumeInfo(0, 100)
    var receiver: BroadcastReceiver? = null
    val compositeDisposable = CompositeDisposable()
    /**
     * It is serialized, so values may be pushed from several threads.
     */
    val volumeFlow: Subject<Int> = PublishSubject.create<Int>().toSerialized()

    /**
     * This is at least 1, so the percent conversions never divide by zero.
     */
    private val streamMax get() = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC).coerceAtLeast(1)

    /** One step of the stream's volume, in percent. */
    val step: Int get() = (100 + streamMax - 1) / streamMax

    fun refresh() {
        // This rounds down: with a maximum of 15, level 7 reads as 700 / 15 = 46 percent.
        volume.volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 100 / streamMax
    }

    /** Sets the stream to the given percent, within 0 to 100, at the nearest step of the stream. */
    fun apply(percent: Int) {
        // This rounds to the nearest level: 46 percent of 15 is (690 + 50) / 100 = 7.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (percent.coerceIn(0, 100) * streamMax + 50) / 100, 0)
        // Reading the level back makes volume hold the stream's actual level rather than the
        // requested percent.
        refresh()
    }
}
