/*
 * Reacts to a success flag by setting the home screen's status icon, then starts logcat capture
 * for the app.
 */
package nc

import androidx.core.content.res.ResourcesCompat
import icool.room.karaoke.R
import icool.room.karaoke.ui.component.home.HomeActivity
import app.mobileweb.LogcatManager

class LogcatStarter(private val activity: HomeActivity) : (Boolean) -> Unit {

    override operator fun invoke(success: Boolean) {
        // Logcat capture starts after the icon update whether the flag is true or false.
        activity.binding.statusIcon.background =
            ResourcesCompat.getDrawable(activity.resources, if (success)R.drawable.ic_success else R.drawable.ic_fail, null)
        // Starts writing logcat into a daily file under filesDir/logs
        LogcatManager.instance.initialize(activity.filesDir.absolutePath, activity.packageName)
    }
}
