package unnamed

import io.reactivex.Observable

/**
 * Plain and sticky events are posted and observed through separate methods.
 */
interface EventBus {

    fun post(event: Any)

    fun stream(): Observable<Any>

    fun postSticky(event: Any)

    fun stickyStream(): Observable<Any>

    fun lastEvent(): Observable<Any>
}
