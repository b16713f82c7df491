package unnamed

/**
 * Bus event the call session posts when the active call's screen state changes (CallUiSink); the
 * call-log paging sources then load their last failed page again (CallListLoader, debounced 500 ms).
 */
object NetworkState
