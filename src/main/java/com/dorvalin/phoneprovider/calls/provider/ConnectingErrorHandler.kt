/*
 * Handles a ConnectingError event in the Connecting state by ending the call in
 * Done.ConnectingError.ValidationError, which carries the event's reason. No provider state is
 * touched.
 */
package com.dorvalin.phoneprovider.calls.provider

import com.dorvalin.phoneprovider.calls.data.CallState
import com.tinder.StateMachine

internal class ConnectingErrorHandler(
    private val connectingState: StateMachine.GraphBuilder<
        CallState,
        AbstractStateMachineCallingProvider.Event,
        Any
        >.StateDefinitionBuilder<CallState.Queued.Connecting>
) : (
    CallState.Queued.Connecting,
    AbstractStateMachineCallingProvider.Event.ConnectingError
) -> StateMachine.Graph.State.TransitionTo<CallState, Any> {

    override fun invoke(
        state: CallState.Queued.Connecting,
        e: AbstractStateMachineCallingProvider.Event.ConnectingError
    ): StateMachine.Graph.State.TransitionTo<CallState, Any> {
        val newState = CallState.Done.ConnectingError.ValidationError(e.reason)
        // transitionTo is an extension on the state builder, so it must run inside
        // with(connectingState).
        return with(connectingState) { state.transitionTo(newState) }
    }
}
