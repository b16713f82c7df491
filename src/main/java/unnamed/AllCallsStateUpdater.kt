/*
 * Each call pushes whether the all-calls adapter currently has items into the given emitter.
 */
package unnamed

import com.dorvalin.freshcaller.allcalls.AllCallsLogView

internal class AllCallsStateUpdater(private val result: io.reactivex.ObservableEmitter<Boolean>, private val view: AllCallsLogView) : () -> Unit {
    override fun invoke() {
        result.onNext(view.callsAdapter.hasItems())
    }
}
