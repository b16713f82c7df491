/*
 * Ends a disconnected call on the Finish event by moving it to Done.Finished.
 */
package com.dorvalin.phoneprovider.calls.provider

import com.dorvalin.phoneprovider.calls.data.CallState
import com.dorvalin.phoneprovider.calls.provider.AbstractStateMachineCallingProvider.Event
import com.tinder.StateMachine

class DisconnectedFinishHandler(
    val state: StateMachine.GraphBuilder<CallState, Event, Any>.StateDefinitionBuilder<CallState.InProgress.Disconnected>
) : (CallState.InProgress.Disconnected, Event.Finish) -> StateMachine.Graph.State.TransitionTo<CallState, Any> {

    override fun invoke(
        left: CallState.InProgress.Disconnected,
        right: Event.Finish
    ): StateMachine.Graph.State.TransitionTo<CallState, Any> {
        // DisconnectedEnterAction sends Finish only when callDetails is null, so this path skips
        // PostCall; PostCallCompleteHandler reaches the same Done.Finished after PostCall.
        return with(state) { left.transitionTo(CallState.Done.Finished) }
    }
}
