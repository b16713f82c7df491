/*
 * Handles ConnectingError while Ringing by ending in Done.ConnectingError.CallError. That state
 * packs the event's throwable with the provider's current callParams and callDetails, so it
 * carries what is known about the attempt.
 */
package com.dorvalin.phoneprovider.calls.provider

import com.dorvalin.phoneprovider.calls.data.CallState
import com.tinder.StateMachine
import unnamed.ProviderState

class RingingConnectingErrorHandler(
    val ringingState: StateMachine.GraphBuilder<CallState, AbstractStateMachineCallingProvider.Event, Any>.StateDefinitionBuilder<CallState.Queued.Ringing>,
    val provider: AbstractStateMachineCallingProvider<ProviderState>
) : (CallState.Queued.Ringing, AbstractStateMachineCallingProvider.Event.ConnectingError) -> StateMachine.Graph.State.TransitionTo<CallState, Any> {
    override fun invoke(
        from: CallState.Queued.Ringing,
        event: AbstractStateMachineCallingProvider.Event.ConnectingError,
    ): StateMachine.Graph.State.TransitionTo<CallState, Any> {
        // callDetails is passed without a null check, unlike in ParkingDisconnectedHandler.
        return with(ringingState) {
            from.transitionTo(
                CallState.Done.ConnectingError.CallError(event.throwable, provider.callParams, provider.callDetails)
            )
        }
    }
}
