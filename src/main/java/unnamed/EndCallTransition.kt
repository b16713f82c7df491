package unnamed

import com.dorvalin.phoneprovider.calls.data.CallState
import com.dorvalin.phoneprovider.calls.provider.AbstractStateMachineCallingProvider.Event
import com.tinder.StateMachine

/**
 * Ending the call from any state that registers it moves to Disconnecting, whose entry hangs up.
 */
class EndCallTransition(
    private val state: StateMachine.GraphBuilder<CallState, Event, Any>.StateDefinitionBuilder<out CallState>
) : (CallState, Event.EndCall) -> StateMachine.Graph.State.TransitionTo<CallState, Any> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(from: CallState, event: Event.EndCall): StateMachine.Graph.State.TransitionTo<CallState, Any> {
        return with(state as StateMachine.GraphBuilder<CallState, Event, Any>.StateDefinitionBuilder<CallState>) {
            from.transitionTo(CallState.InProgress.Disconnecting)
        }
    }
}
