package unnamed

import com.dorvalin.freshcaller.mycalls.MyCallsLogView

/**
 * Passes each tapped call log item on to view.callsAdapter.f.f.
 */
class MyCallsLogItemClickHandler(private val view: MyCallsLogView) : (ua1) -> Unit {
    override fun invoke(item: ua1) {
        view.callsAdapter.f.f(item)
    }
}
