package unnamed

/**
 * Dispatcher that is bound to a given thread.
 */
class ThreadDispatcher(
    private val thread: Thread
) : EventLoopBase() {
    /**
     * Always the thread passed in at construction.
     */
    override fun getThread(): Thread = thread
}
