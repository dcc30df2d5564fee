package events

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/** App-wide state that screens observe: the app is ready once it runs, so Home runs its ready sequence. */
object AppEvents {
    /**
     * Starts at true, so every observer gets true as soon as it subscribes.
     */
    val liveData: LiveData<Boolean> = MutableLiveData(true)
}
