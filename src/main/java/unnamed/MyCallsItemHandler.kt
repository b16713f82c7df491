/*
 * Passes each load state to the calls adapter's setFooterState, so the list footer follows
 * loading, failure and success.
 */
package unnamed

import com.dorvalin.freshcaller.backend.model.Call
import com.dorvalin.freshcaller.mycalls.MyCallsLogView
import kotlin.jvm.internal.Lambda

class MyCallsItemHandler(private val view: MyCallsLogView) : Lambda<Unit>(1),
    Function1<Resource<CallStateHolder>, Unit> {
    override fun invoke(state: Resource<CallStateHolder>) {
        view.callsAdapter.setFooterState(state)
    }
}
