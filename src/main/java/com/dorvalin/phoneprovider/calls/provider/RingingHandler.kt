/*
 * Handles a Ringing event in the Connecting state by moving to Queued.Ringing. It needs only the
 * Connecting builder, since nothing is read from the provider or the event.
 */
package com.dorvalin.phoneprovider.calls.provider

import com.dorvalin.phoneprovider.calls.data.CallState
import com.tinder.StateMachine

internal class RingingHandler(
    private val connectingState: StateMachine.GraphBuilder<
        CallState,
        AbstractStateMachineCallingProvider.Event,
        Any
        >.StateDefinitionBuilder<CallState.Queued.Connecting>
) : (
    CallState.Queued.Connecting,
    AbstractStateMachineCallingProvider.Event.Ringing
) -> StateMachine.Graph.State.TransitionTo<CallState, Any> {

    /**
     * Expression body: the builder scope supplies transitionTo for the Connecting state.
     */
    override fun invoke(
        state: CallState.Queued.Connecting,
        e: AbstractStateMachineCallingProvider.Event.Ringing
    ): StateMachine.Graph.State.TransitionTo<CallState, Any> =
        with(connectingState) { state.transitionTo(CallState.Queued.Ringing) }
}
