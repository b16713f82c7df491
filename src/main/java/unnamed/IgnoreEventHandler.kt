/*
 * Handles an Ignore event by calling c, through onState, on the current state with a
 * CallState.Done.Ignored built from the event's type, and returns the result.
 */
package unnamed

import com.dorvalin.phoneprovider.calls.data.CallState
import com.dorvalin.phoneprovider.calls.provider.AbstractStateMachineCallingProvider

class IgnoreEventHandler(
    val onState: ns1.b<CallState, AbstractStateMachineCallingProvider.Event, Any>.a<CallState>
) : (CallState, AbstractStateMachineCallingProvider.Event.Ignore) -> Any {
    override fun invoke(state: CallState, event: AbstractStateMachineCallingProvider.Event.Ignore): Any =
        with(onState) { state.c(CallState.Done.Ignored(event.type)) }
}
