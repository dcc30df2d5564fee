package app.ui

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/** A value that observers receive once: a screen coming back does not see it again. */
class SingleEvent<T> : MutableLiveData<T>() {
    private val pending = AtomicBoolean(false)

    fun post(value: T) {
        // postValue reaches setValue on the main thread, and that marks the value as pending.
        postValue(value)
    }

    override fun setValue(value: T) {
        pending.set(true)
        super.setValue(value)
    }

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        // Only the first observer to see a value receives it, so any other observer misses it.
        super.observe(owner) { if (pending.compareAndSet(true, false)) observer.onChanged(it) }
    }
}
