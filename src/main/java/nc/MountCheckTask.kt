/*
 * Runs on a timer to check for the songs folder on /mnt/sda4, and tries a root ntfs-3g mount when
 * the folder is missing. Each run publishes the result to the view model's songsMounted on the
 * main thread. The run count lives in the view model's attempts and the schedule in its timer. The
 * timer stops once the folder is found or after ten counted runs.
 */
package nc

import androidx.lifecycle.viewModelScope
import icool.room.karaoke.ui.component.home.HomeViewModel
import java.io.BufferedReader
import java.io.DataOutputStream
import java.io.File
import java.io.InputStreamReader
import java.util.TimerTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MountCheckTask(private val model: HomeViewModel) : TimerTask() {

    override fun run() {
        // After ten counted runs the timer is cancelled and purged, and no result is published.
        if (model.attempts >= 10) {
            model.timer?.cancel()
            model.timer?.purge()
            return
        }
        var mounted = false
        if (File("/mnt/sda4/Songs").exists()) mounted = true
        else {
            if (!File("/mnt/sda4/Songs").exists()) {
                // Try to mount the NTFS partition as root
                try {
                    // Commands are written to a root shell's stdin. Any failure is swallowed, so
                    // the run still counts as an attempt.
                    val su = Runtime.getRuntime().exec("su")
                    val cmd = if (File("/mnt/sda4").exists()) "/system/bin/ntfs-3g /dev/block/sda5 /mnt/sda4\n"
                    else "mkdir /mnt/sda4 && /system/bin/ntfs-3g /dev/block/sda5 /mnt/sda4\n"
                    val outputStream = DataOutputStream(su.outputStream)
                    outputStream.writeBytes(cmd)
                    val successResult = BufferedReader(InputStreamReader(su.inputStream))
                    val errorResult = BufferedReader(InputStreamReader(su.errorStream))
                    // Sending exit ends the shell, so waitFor can return.
                    outputStream.writeBytes("exit\n")
                    su.waitFor()
                    su.destroy()
                } catch (_: Throwable) {
                }
            }
        }
        // A successful mount attempt is not rechecked here; mounted stays false until the next run sees
        // the folder.
        ++model.attempts
        // Publishing happens on the main thread because this timer thread is not the main thread.
        model.viewModelScope.launch(Dispatchers.Main) { model.songsMounted.value = mounted }
        if (mounted) model.timer?.cancel()
    }
}
