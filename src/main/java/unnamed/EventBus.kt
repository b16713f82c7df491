/*
 * Describes an Rx event bus where implementations supply only post, stream, postSticky,
 * stickyStream and lastEvent. Every other method is a default that forwards to post, stream or
 * stickyStream. listen narrows the plain stream to Pair events and casts them without a check.
 */
package unnamed

import io.reactivex.Observable

interface EventBus {

    fun post(event: Any)

    fun stream(): Observable<Any>

    fun postSticky(event: Any)

    fun stickyStream(): Observable<Any>

    fun lastEvent(): Observable<Any>

    /**
     * postEvent, send, publish and postUIEvent all call post, so overriding post changes all four.
     */
    fun postEvent(event: Any) = post(event)

    fun send(event: Any) = post(event)

    fun publish(event: Any) = post(event)

    fun postUIEvent(event: Any) = post(event)

    /**
     * Each of these returns stream() unchanged and adds no scheduler or filter, whatever its name
     * suggests.
     */
    fun events(): Observable<Any> = stream()

    fun eventStream(): Observable<Any> = stream()

    fun observe(): Observable<Any> = stream()

    fun observeEvents(): Observable<Any> = stream()

    fun appEvents(): Observable<Any> = stream()

    fun viewEvents(): Observable<Any> = stream()

    fun sessionEvents(): Observable<Any> = stream()

    fun uiEventStream(): Observable<Any> = stream()

    fun observeEventsOnUi(): Observable<Any> = stream()

    fun stickyEvents(): Observable<Any> = stickyStream()

    /**
     * Replies to a request of [requestType] come back on the bus as a pair whose first element is
     * the request.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> listen(requestType: Class<*>): Observable<T> =
        stream().filter { it is Pair<*, *> && requestType.isInstance(it.first) }.map { it as T }
}

/**
 * Another name for the same interface, not a second bus.
 */
typealias EventBus2 = EventBus
