package unnamed

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

class RxEventBus(val schedulerProvider: SchedulerProvider) : EventBus {

    val eventSubject: PublishSubject<Any> = PublishSubject.create()

    val stickySubject: BehaviorSubject<Any> = BehaviorSubject.create()

    override fun post(event: Any) {
        eventSubject.onNext(event)
    }

    override fun stream(): Observable<Any> {
        return eventSubject.hide()
    }

    override fun postSticky(event: Any) {
        stickySubject.onNext(event)
    }

    override fun stickyStream(): Observable<Any> {
        // Uses the sticky source, with the io scheduler applied.
        return stickySubject.hide().observeOn(schedulerProvider.ioScheduler)
    }

    /**
     * Built from stickySubject, which holds events sent through postSticky.
     */
    override fun lastEvent(): Observable<Any> {
        return stickySubject.hide()
    }
}
