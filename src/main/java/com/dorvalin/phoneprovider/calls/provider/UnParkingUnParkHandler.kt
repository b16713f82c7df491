/*
 * Handles an UnPark event while already UnParking: it passes the value from the current result's
 * dataOrThrow to the provider's unpark helper, then replaces the state with a new UnParking
 * holding that value wrapped in Resource.Loading.
 */
package com.dorvalin.phoneprovider.calls.provider

import com.dorvalin.phoneprovider.calls.data.CallState
import com.dorvalin.phoneprovider.calls.provider.AbstractStateMachineCallingProvider.Event
import unnamed.ProviderState
import unnamed.Resource
import com.tinder.StateMachine

class UnParkingUnParkHandler(
    private val provider: AbstractStateMachineCallingProvider<ProviderState>,
    private val unParkingState: StateMachine.GraphBuilder<CallState, Event, Any>.StateDefinitionBuilder<CallState.InProgress.ParkStatus.UnParking>
) : Function2<CallState.InProgress.ParkStatus.UnParking, Event.UnPark, StateMachine.Graph.State.TransitionTo<CallState, Any>> {
    override fun invoke(
        it: CallState.InProgress.ParkStatus.UnParking,
        unPark: Event.UnPark
    ): StateMachine.Graph.State.TransitionTo<CallState, Any> {
        // The helper runs first, so a null callDetails makes the !! below throw only after the
        // request has been handed off.
        AbstractStateMachineCallingProvider.handleUnparkRequest(
            provider,
            it.result.dataOrThrow
        )
        return with(unParkingState) {
            it.transitionTo(
                CallState.InProgress.ParkStatus.UnParking(
                    provider.callDetails!!.contact.name,
                    Resource.Loading(it.result.dataOrThrow)
                )
            )
        }
    }
}
