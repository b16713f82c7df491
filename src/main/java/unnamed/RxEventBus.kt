package unnamed

class RxEventBus(val schedulerProvider: SchedulerProvider) : EventBus {

    val eventSubject: xe1<Any> = xe1()

    val stickySubject: xe1<Any> = xe1()

    override fun post(event: Any) {
        eventSubject.e(event)
    }

    override fun stream(): xc0<Any> {
        return pe0(eventSubject)
    }

    override fun postSticky(event: Any) {
        stickySubject.e(event)
    }

    override fun stickyStream(): xc0<Any> {
        // Uses the same source as stream(), with the io scheduler applied.
        return stream().w(schedulerProvider.ioScheduler)
    }

    /**
     * Built from stickySubject, the only reader here of events sent through postSticky.
     */
    override fun lastEvent(): xc0<Any> {
        return fe0(pe0(stickySubject))
    }
}
