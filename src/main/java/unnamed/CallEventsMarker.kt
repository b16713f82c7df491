package unnamed

/**
 * Posted on the event bus when the agent's recent calls have changed on the backend, so that the
 * call logs load again.
 */
object CallEventsMarker
