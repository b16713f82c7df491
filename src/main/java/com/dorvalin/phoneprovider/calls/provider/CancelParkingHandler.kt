/*
 * Handles CancelParking during Parking by dropping the pending park work and returning the call to
 * CallActionsReady. That state is rebuilt from the provider's current callDetails and its started,
 * parked and transferring flags.
 */
package com.dorvalin.phoneprovider.calls.provider

import com.dorvalin.phoneprovider.calls.data.CallState
import com.tinder.StateMachine
import unnamed.ProviderState

class CancelParkingHandler(
    val provider: AbstractStateMachineCallingProvider<ProviderState>,
    val parkingState: StateMachine.GraphBuilder<CallState, AbstractStateMachineCallingProvider.Event, Any>.StateDefinitionBuilder<CallState.InProgress.ParkStatus.Parking>
) : (CallState.InProgress.ParkStatus.Parking, AbstractStateMachineCallingProvider.Event.CancelParking) -> StateMachine.Graph.State.TransitionTo<CallState, Any> {
    override fun invoke(
        from: CallState.InProgress.ParkStatus.Parking,
        event: AbstractStateMachineCallingProvider.Event.CancelParking,
    ): StateMachine.Graph.State.TransitionTo<CallState, Any> {
        // Clearing disposes every subscription held in parkingDisposable, and the container stays
        // usable for a later park.
        provider.parkingDisposable.clear()
        return with(parkingState) {
            from.transitionTo(
                CallState.InProgress.CallActionsReady(provider.callDetails, provider.isStarted, provider.isParked, provider.isTransferring)
            )
        }
    }
}
