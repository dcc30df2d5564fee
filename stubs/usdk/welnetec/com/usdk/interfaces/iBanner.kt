// Stand-in for the Ureka ad SDK's in-song ad listener (see UrekaSdk).
package welnetec.com.usdk.interfaces

import welnetec.com.usdk.model.adInSong

interface iBanner {
    fun onSuccess(result: adInSong)
    fun onError(t: Throwable)
}
