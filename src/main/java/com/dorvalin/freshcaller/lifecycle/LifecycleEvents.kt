package com.dorvalin.freshcaller.lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import unnamed.c71
import unnamed.j81
import unnamed.nu0
import unnamed.ou0
import unnamed.u71
import unnamed.ye1

/**
 * Callers must pass a non-null owner; every use below dereferences it with !!.
 */
open class LifecycleEvents constructor(lifecycleOwner: ou0?) : nu0 {
    private val events: ye1<Lifecycle.Event> = ye1()

    /**
     * The lambda ignores the event and reads the owner's state at emission time, so each item is
     * the state after that event.
     */
    val observedEvents: c71<Lifecycle.State> = j81(events) { lifecycleOwner!!.b().currentState }
            .Q(lifecycleOwner!!.b().currentState)

    /**
     * Keeps every event except ON_ANY.
     */
    val filteredEvents: c71<Lifecycle.Event> = u71(events) { it != Lifecycle.Event.ON_ANY }

    init {
        // Runs after the property initializers above, so events already exists when callbacks
        // arrive.
        lifecycleOwner!!.b().a(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        events.g(Lifecycle.Event.ON_CREATE)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        events.g(Lifecycle.Event.ON_DESTROY)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        events.g(Lifecycle.Event.ON_PAUSE)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        events.g(Lifecycle.Event.ON_RESUME)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        events.g(Lifecycle.Event.ON_START)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        events.g(Lifecycle.Event.ON_STOP)
    }

}
