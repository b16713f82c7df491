/*
 * Handles Finish while Ringing by moving straight to Done.Finished. Unlike the other ringing
 * handlers it needs no provider, because the target carries no data and nothing is cleared or
 * sent.
 */
package com.dorvalin.phoneprovider.calls.provider

import com.dorvalin.phoneprovider.calls.data.CallState
import com.tinder.StateMachine

class RingingFinishHandler(val ringingState: StateMachine.GraphBuilder<CallState, AbstractStateMachineCallingProvider.Event, Any>.StateDefinitionBuilder<CallState.Queued.Ringing>) :
    (CallState.Queued.Ringing, AbstractStateMachineCallingProvider.Event.Finish) -> StateMachine.Graph.State.TransitionTo<CallState, Any> {
    override fun invoke(
        from: CallState.Queued.Ringing,
        event: AbstractStateMachineCallingProvider.Event.Finish,
    ): StateMachine.Graph.State.TransitionTo<CallState, Any> = with(ringingState) { from.transitionTo(CallState.Done.Finished) }
}
