/*
 * Schedules song downloads through the tracking manager, using the view model's database manager.
 */
package nc

import icool.room.karaoke.ui.component.home.HomeViewModel
import app.tracking.TrackingManager

class TrackingScheduleJob(
    private val model: HomeViewModel,
) {
    suspend operator fun invoke() {
        TrackingManager.instance.scheduleDownloadSong(model.databaseManager)
    }
}
