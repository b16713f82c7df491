package unnamed

/**
 * Posted on the event bus when a backend call fails because the session has expired, so that the
 * logged-in part of the app can react to it outside the failed request.
 */
object SessionExpiredEvent : SessionEvent()
