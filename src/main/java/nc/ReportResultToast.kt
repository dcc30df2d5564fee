/*
 * Shows a long toast after an error report: a thank-you message on success, or a failure message
 * asking the user to try again.
 */
package nc

import android.widget.Toast
import icool.room.karaoke.ui.component.home.HomeActivity

class ReportResultToast(private val activity: HomeActivity) : (Boolean) -> Unit {

    override operator fun invoke(s: Boolean) {
        if (s) {
            Toast.makeText(activity, "Cảm ơn đã báo lỗi!", Toast.LENGTH_LONG).show()
        } else Toast.makeText(activity, "Báo lỗi thất bại, vui lòng thử lại!", Toast.LENGTH_LONG)
            .show()
    }
}
