/*
 * Shows a newly available song version in the home screen's second counter and ignores -1.
 */
package nc

import icool.room.karaoke.ui.component.home.HomeActivity

class SongVersionTextUpdater(private val activity: HomeActivity) : (Int) -> Unit {
    override operator fun invoke(k: Int) {
        if (k != -1) activity.binding.secondCounterText.text = k.toString()
    }
}
