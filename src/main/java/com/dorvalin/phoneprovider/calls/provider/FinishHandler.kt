/*
 * Handles a Finish event during Connecting by moving straight to Done.Finished, without touching
 * the provider or reading anything from the event.
 */
package com.dorvalin.phoneprovider.calls.provider

import com.dorvalin.phoneprovider.calls.data.CallState
import com.tinder.StateMachine

internal class FinishHandler(
    private val connectingState: StateMachine.GraphBuilder<
        CallState,
        AbstractStateMachineCallingProvider.Event,
        Any
        >.StateDefinitionBuilder<CallState.Queued.Connecting>
) : (
    CallState.Queued.Connecting,
    AbstractStateMachineCallingProvider.Event.Finish
) -> StateMachine.Graph.State.TransitionTo<CallState, Any> {

    override fun invoke(
        state: CallState.Queued.Connecting,
        e: AbstractStateMachineCallingProvider.Event.Finish
    ): StateMachine.Graph.State.TransitionTo<CallState, Any> {
        // The event value e is unused; only its type, matched at registration, selects this
        // handler.
        return with(connectingState) { state.transitionTo(CallState.Done.Finished) }
    }
}
