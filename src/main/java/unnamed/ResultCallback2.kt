package unnamed

interface ResultCallback2 {
    /**
     * Delivers an analytics event together with the source it came from.
     */
    fun onResult(o: AnalyticsEvent, arg: EntrySource)

    /**
     * Records eventName, marked as happening with the keyboard closed.
     */
    fun attachKeyboardClosedHeapProperties(eventName: String)
}
