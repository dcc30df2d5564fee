package app.loading

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager

/** Reports, on every connectivity broadcast, whether the box is connected to a network. */
class LoadingController(private val onChange: (Boolean) -> Unit) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // No active network (null) counts as disconnected.
        @Suppress("DEPRECATION")
        onChange(manager.activeNetworkInfo?.isConnected == true)
    }
}
