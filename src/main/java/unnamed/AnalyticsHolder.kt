/*
 * Holds one optional, globally shared listener for named events with string parameters.
 */
package unnamed

object AnalyticsHolder {

    interface EventListener {
        fun trackEvent(event: String, params: Map<String, String>)
    }

    @JvmField
    var listener: EventListener? = null

}
