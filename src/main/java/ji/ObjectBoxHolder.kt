package ji

import android.content.Context
import icool.room.karaoke.di.tracking.MyObjectBox
import io.objectbox.BoxStore

/** The tracking store, opened once in the app's files. */
object ObjectBoxHolder {
    lateinit var store: BoxStore

    /**
     * Reading store before initialize throws UninitializedPropertyAccessException. Check this
     * first.
     */
    fun isInitialized() = ::store.isInitialized

    fun initialize(context: Context) {
        // Built on the application context, so the store holds no activity.
        store = MyObjectBox.builder().androidContext(context.applicationContext).build()
    }
}
