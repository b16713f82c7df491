package unnamed

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.subjects.PublishSubject

/**
 * A stream of values pushed with onNext; each subscriber gets the values pushed after it
 * subscribed.
 */
class ValueSubject<T : Any> : Observable<T>() {
    private val subject: PublishSubject<T> = PublishSubject.create()

    fun onNext(value: T) = subject.onNext(value)

    override fun subscribeActual(observer: Observer<in T>) {
        subject.subscribe(observer)
    }
}
