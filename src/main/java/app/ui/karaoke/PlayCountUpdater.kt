package app.ui.karaoke

import kotlin.jvm.internal.Lambda

/**
 * A count of -1 is shown as "Unknown"; any other value, zero included, is shown as its number.
 */
class PlayCountUpdater(private val fragment: InfoFragment) : Lambda<Unit>(1), Function1<Int, Unit> {
    override fun invoke(count: Int) {
        fragment.binding.playCountView.text = if (count == -1) "Unknown" else count.toString()
    }
}
