/*
 * Handles ParkFailure by staying in Parking, keeping the same customer name and storing a
 * Resource.Failure that carries the provider's callParams and the event's reason. A failed result
 * stored on Parking is what ParkingDisconnectedHandler checks when it decides whether a
 * Disconnected event ends the call.
 */
package com.dorvalin.phoneprovider.calls.provider

import com.dorvalin.phoneprovider.calls.data.CallState
import com.tinder.StateMachine
import unnamed.Resource
import unnamed.ProviderState

class ParkFailureHandler(
    val parkingState: StateMachine.GraphBuilder<CallState, AbstractStateMachineCallingProvider.Event, Any>.StateDefinitionBuilder<CallState.InProgress.ParkStatus.Parking>,
    val provider: AbstractStateMachineCallingProvider<ProviderState>
) : (CallState.InProgress.ParkStatus.Parking, AbstractStateMachineCallingProvider.Event.ParkFailure) -> StateMachine.Graph.State.TransitionTo<CallState, Any> {
    override fun invoke(
        from: CallState.InProgress.ParkStatus.Parking,
        event: AbstractStateMachineCallingProvider.Event.ParkFailure,
    ): StateMachine.Graph.State.TransitionTo<CallState, Any> {
        return with(parkingState) {
            from.transitionTo(
                CallState.InProgress.ParkStatus.Parking(
                    from.customerName,
                    Resource.Failure(provider.callParams, event.reason)
                ),
            )
        }
    }
}
