package unnamed

import com.dorvalin.freshcaller.allcalls.AllCallsLogView

/**
 * Passes to result.e whether the all-calls adapter currently has any items.
 */
internal class AllCallsStateUpdater(private val result: r71<Boolean>, private val view: AllCallsLogView) : () -> Unit {
    override fun invoke() {
        result.e(view.callsAdapter.hasItems())
    }
}
