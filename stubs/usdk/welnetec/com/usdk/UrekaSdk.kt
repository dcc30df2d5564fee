// Stand-in for the Ureka ad SDK (welnetec.com.usdk, not served here): the two ad requests the app
// makes. It serves no ad by itself: a request is answered with the ad a caller has set in `inSong`
// or `defaultScreen`, or with an error when none is set, on the main thread; every request is kept in `requests`.
package welnetec.com.usdk

import android.content.Context
import android.os.Handler
import android.os.Looper
import java.util.Collections
import welnetec.com.usdk.interfaces.iBanner
import welnetec.com.usdk.interfaces.iDefaultBanner
import welnetec.com.usdk.model.adDefaultScreen
import welnetec.com.usdk.model.adInSong

object UrekaSdk {
    @Volatile var inSong: adInSong? = null
    @Volatile var defaultScreen: adDefaultScreen? = null
    val requests: MutableList<String> = Collections.synchronizedList(ArrayList())

    /** The ad for the [counter]th request during the song [songId]. */
    @JvmStatic
    fun getInsong(ktvId: String, boxId: String, counter: Int, songId: String, context: Context, listener: iBanner) {
        requests.add("insong $ktvId $boxId $counter $songId")
        answer { inSong?.let { listener.onSuccess(it) } ?: listener.onError(IllegalStateException("no in-song ad")) }
    }

    /** The ad for the screen between songs. */
    @JvmStatic
    fun getDefaultScreen(ktvId: String, boxId: String, context: Context, listener: iDefaultBanner) {
        requests.add("default $ktvId $boxId")
        answer { defaultScreen?.let { listener.onSuccess(it) } ?: listener.onError(IllegalStateException("no default ad")) }
    }

    /** The listener hears the answer on the app's main thread. */
    private fun answer(call: () -> Unit) = Handler(Looper.getMainLooper()).post(call)
}
