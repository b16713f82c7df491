/*
 * Turns an owner's lifecycle callbacks into RxJava streams. Each annotated callback pushes its
 * event into one PublishSubject, and every public stream is a view of it: events without ON_ANY,
 * only ON_DESTROY, or the owner's state after each event. The subject does not replay, so
 * subscribers miss events sent before they subscribe.
 */
package com.dorvalin.freshcaller.lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

open class LifecycleEvents constructor(lifecycleOwner: LifecycleOwner?) : LifecycleObserver {
    private val events: PublishSubject<Lifecycle.Event> = PublishSubject.create()

    /**
     * The startWith value is read once at construction, so every subscriber first gets that stored
     * state, not the state when it subscribes.
     */
    val observedEvents: Observable<Lifecycle.State> = events.map { lifecycleOwner!!.lifecycle.currentState }
            .startWith(lifecycleOwner!!.lifecycle.currentState)

    val filteredEvents: Observable<Lifecycle.Event> = events.filter { it != Lifecycle.Event.ON_ANY }

    /** One item when the owner is destroyed. */
    val destroyEvents: Observable<Lifecycle.Event> get() = events.filter { it == Lifecycle.Event.ON_DESTROY }

    /** The owner's lifecycle state after each event. */
    val lifecycleStates: Observable<Lifecycle.State> get() = observedEvents

    init {
        // addObserver at once replays the events up to the owner's current state, before anyone
        // can subscribe, so those catch-up events reach no subscriber.
        lifecycleOwner!!.lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        events.onNext(Lifecycle.Event.ON_CREATE)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        events.onNext(Lifecycle.Event.ON_DESTROY)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        events.onNext(Lifecycle.Event.ON_PAUSE)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        events.onNext(Lifecycle.Event.ON_RESUME)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        events.onNext(Lifecycle.Event.ON_START)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        events.onNext(Lifecycle.Event.ON_STOP)
    }

}
