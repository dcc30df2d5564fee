package app.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/** Registered for android.media.VOLUME_CHANGED_ACTION. */
class VolumeReceiver(private val listener: () -> Unit) : BroadcastReceiver() {
    /**
     * The intent's contents are ignored, and every broadcast calls the listener.
     */
    override fun onReceive(context: Context, intent: Intent) = listener()
}
