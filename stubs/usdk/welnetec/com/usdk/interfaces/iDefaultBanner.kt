// Stand-in for the Ureka ad SDK's default-screen ad listener (see UrekaSdk).
package welnetec.com.usdk.interfaces

import welnetec.com.usdk.model.adDefaultScreen

interface iDefaultBanner {
    fun onSuccess(defaultBanner: adDefaultScreen)
    fun onError(throwable: Throwable?)
}
