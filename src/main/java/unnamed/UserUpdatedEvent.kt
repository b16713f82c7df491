package unnamed

/** Posted on the event bus when the logged-in user (or their agent) must be read again. */
object UserUpdatedEvent
