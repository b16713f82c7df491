/*
 * Handles Connected while Ringing by moving to InProgress.Connected with the provider's startTime.
 * It sets no time itself, so Connected shows whatever startTime the provider held when the event
 * arrived.
 */
package com.dorvalin.phoneprovider.calls.provider

import com.dorvalin.phoneprovider.calls.data.CallState
import com.tinder.StateMachine
import unnamed.ProviderState

class RingingConnectedHandler(
    val ringingState: StateMachine.GraphBuilder<CallState, AbstractStateMachineCallingProvider.Event, Any>.StateDefinitionBuilder<CallState.Queued.Ringing>,
    val provider: AbstractStateMachineCallingProvider<ProviderState>
) : (CallState.Queued.Ringing, AbstractStateMachineCallingProvider.Event.Connected) -> StateMachine.Graph.State.TransitionTo<CallState, Any> {

    override fun invoke(
        from: CallState.Queued.Ringing,
        event: AbstractStateMachineCallingProvider.Event.Connected,
    ): StateMachine.Graph.State.TransitionTo<CallState, Any> =
        with(ringingState) { from.transitionTo(CallState.InProgress.Connected(provider.startTime)) }
}
