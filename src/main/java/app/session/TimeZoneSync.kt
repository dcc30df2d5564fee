/*
 * Sets the device time zone to Asia/Ho_Chi_Minh through AlarmManager. Any error, such as a
 * SecurityException without the permission, is logged rather than thrown.
 */
package app.session

import android.app.AlarmManager
import android.content.Context
import logging.ErrorLogger

class TimeZoneSync {

    companion object Updater {

        fun updateTimeZone(context: Context) {
            try {
                (context.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
                    .apply {
                        setTimeZone("Asia/Ho_Chi_Minh")
                    }
            } catch (error: Throwable) {
                ErrorLogger.log(error, "updateTimeZone() ${error.message}")
            }
        }
    }

}
