package unnamed

/**
 * A piece of work that DispatchRunnable runs on its thread; a failure turns Heap off instead of
 * crashing the app.
 */
interface ExecutableTask {
    fun execute()
}
