package events

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/** App-wide state that screens observe. */
object AppEvents {
    val liveData: LiveData<Any> = MutableLiveData()
}
