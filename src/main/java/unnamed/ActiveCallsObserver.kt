/*
 * Acts as an update function over the active call UI state. It posts ActiveCallsEvent, asks
 * callManager.selectCall to focus one call, and returns the given UI state unchanged. The third
 * list in the triple is never read.
 */
package unnamed

import com.dorvalin.phoneprovider.calls.data.CallState
import com.dorvalin.phoneprovider.calls.session.CallSession

/**
 * Switches the call manager to a pending call if there is one, else to a queued call,
 * else to another active call.
 */
class ActiveCallsObserver(
    val activeAndPendingCalls: Triple<kotlin.collections.List<CallItem>, kotlin.collections.List<CallItem>, kotlin.collections.List<CallParams.IncomingCallParams>>,
    val viewModel: CallSessionImpl
) :
    Function1<CallSession.ActiveCallUi, CallSession.ActiveCallUi> {
    override fun invoke(prev: CallSession.ActiveCallUi): CallSession.ActiveCallUi {
        val (activeQueuedCalls: kotlin.collections.List<CallItem>, incomingCalls: kotlin.collections.List<CallItem>, _: kotlin.collections.List<CallParams.IncomingCallParams>?) = activeAndPendingCalls
        viewModel.eventBus.post(ActiveCallsEvent)
        if (incomingCalls.isNotEmpty()) {
            viewModel.callManager.selectCall(tn.J(incomingCalls).callParams)
        } else {
            // Splits active calls by whether their state is CallState.Queued. The queued group
            // wins, and the other group is tried only when no call is queued.
            val queued = activeQueuedCalls.filter { it.callState is CallState.Queued }
            val waiting = activeQueuedCalls.filterNot { it.callState is CallState.Queued }

            if (queued.isNotEmpty()) {
                // tn.F may yield null, and then no call is selected at all.
                tn.F(queued)?.let {
                    viewModel.callManager.selectCall(it.callParams)
                }
            } else {
                tn.F(waiting)?.let {
                    viewModel.callManager.selectCall(it.callParams)
                }
            }
        }
        return prev
    }
}
