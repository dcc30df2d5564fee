package app.ui.karaoke

import kotlin.jvm.internal.Lambda

/**
 * A version of -1 is shown as "Unknown"; any other value, zero included, is shown as its number.
 */
class SongVersionViewUpdater(private val fragment: InfoFragment) : Lambda<Unit>(1), Function1<Int, Unit> {
    /**
     * This sets view text, so it must be invoked on the main thread.
     */
    override fun invoke(version: Int) {
        fragment.binding.likeCountView.text = if (version == -1) "Unknown" else version.toString()
    }
}
