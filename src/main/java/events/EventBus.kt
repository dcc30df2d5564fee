package events

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.subjects.Subject

/** The app's event bus: every event goes through one subject; each subscriber takes one type. */
object EventBus {
    /**
     * Serialized so post may run on any thread; subscribers get only events posted after they
     * subscribe.
     */
    val subject: Subject<Any> = PublishSubject.create<Any>().toSerialized()

    @JvmStatic
    fun post(event: Any) = subject.onNext(event)

    inline fun <reified T : Any> createFlow(): Observable<T> = subject.ofType(T::class.java)

    fun <T : Any> createFlow(type: Class<T>): Observable<T> = subject.ofType(type)
}
