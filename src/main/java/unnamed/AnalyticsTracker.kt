/*
 * Sends analytics events to Firebase Analytics and registers itself as the shared AnalyticsHolder
 * listener when it is built. Each path builds a Bundle of string parameters and logs it under the
 * event name.
 */
package unnamed

import android.app.Application
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import javax.inject.Inject

class AnalyticsTracker @Inject constructor(application: Application) : ResultCallback2, AnalyticsHolder.EventListener {

    init {
        // Init blocks and property initializers run in source order, so the listener is set before
        // firebaseAnalytics is assigned.
        AnalyticsHolder.listener = this
    }

    val firebaseAnalytics = FirebaseAnalytics.getInstance(application)

    override fun onResult(event: AnalyticsEvent, entrySource: EntrySource) {
        val eventName = event.eventName
        val bundle = Bundle().apply {
            // NONE adds no from parameter, so the event is logged with an empty bundle.
            if (entrySource != EntrySource.NONE) putString("from", entrySource.value)
        }
        firebaseAnalytics.logEvent(eventName, bundle)
    }

    override fun attachKeyboardClosedHeapProperties(eventName: String) {
        // Gives a bundle holding keyboard=closed plus from, which carries the event name.
        trackEvent(eventName, mapOf("keyboard" to "closed"))
    }

    override fun trackEvent(eventName: String, map: Map<String, String>) {
        val bundle = Bundle().apply {
            // The map entries are logged; from repeats the event name.
            map.forEach { (key, value) -> putString(key, value) }
            putString("from", eventName)
        }
        firebaseAnalytics.logEvent(eventName, bundle)
    }
}
