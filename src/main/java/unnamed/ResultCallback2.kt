package unnamed

interface ResultCallback2 {
    /**
     * Delivers an analytics event together with the source it came from.
     */
    fun onResult(o: AnalyticsEvent, arg: EntrySource)
}
