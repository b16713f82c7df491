package unnamed

/**
 * Posted (sticky) on the event bus when a list screen has handled a pull to refresh.
 */
object RefreshFinished
