package unnamed

/**
 * Posted on the event bus when the logged-in session ends.
 */
sealed class SessionEvent {
    object Ended : SessionEvent()
}
