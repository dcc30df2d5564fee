package icool.room.karaoke.player.exoplayer

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import com.google.gson.Gson
import icool.room.karaoke.models.AdsInfo

/**
 * The ad player, bound by the player manager only when the remote config turns ads on; the ads
 * section arrives as JSON in the "adInfo" extra.
 */
class ExoPlayerService : Service() {
    lateinit var adsInfo: AdsInfo

    override fun onBind(intent: Intent): IBinder {
        adsInfo = Gson().fromJson(intent.getStringExtra("adInfo"), AdsInfo::class.java)
        return Binder()
    }
}
