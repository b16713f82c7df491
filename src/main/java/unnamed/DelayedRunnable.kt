package unnamed

/**
 * The hide step of RefreshDelayController (kind 3): posted to run once the refreshing view has been
 * shown for the minimum duration.
 */
class DelayedRunnable(private val controller: RefreshDelayController, private val kind: Int) : Runnable {
    override fun run() {
        controller.resetRefreshing()
    }
}
