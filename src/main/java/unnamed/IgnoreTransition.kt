package unnamed

import com.dorvalin.phoneprovider.calls.data.CallState
import com.dorvalin.phoneprovider.calls.provider.AbstractStateMachineCallingProvider.Event
import com.tinder.StateMachine

/**
 * An ignored call (busy on another call, or not answered in time) ends as Ignored with its reason.
 */
class IgnoreTransition(
    private val state: StateMachine.GraphBuilder<CallState, Event, Any>.StateDefinitionBuilder<out CallState>
) : (CallState, Event.Ignore) -> StateMachine.Graph.State.TransitionTo<CallState, Any> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(from: CallState, event: Event.Ignore): StateMachine.Graph.State.TransitionTo<CallState, Any> {
        return with(state as StateMachine.GraphBuilder<CallState, Event, Any>.StateDefinitionBuilder<CallState>) {
            from.transitionTo(CallState.Done.Ignored(event.type))
        }
    }
}
