/*
 * Starts unparking a parked call on UnPark: it hands the parked state's unpark parameters to the
 * provider's request logic, then enters an UnParking state that names the contact and marks the
 * request as loading.
 */
package com.dorvalin.phoneprovider.calls.provider

import com.dorvalin.phoneprovider.calls.data.CallState
import com.dorvalin.phoneprovider.calls.provider.AbstractStateMachineCallingProvider.Event
import unnamed.ProviderState
import unnamed.Resource
import com.tinder.StateMachine

class UnParkHandler(
    val provider: AbstractStateMachineCallingProvider<ProviderState>,
    val state: StateMachine.GraphBuilder<CallState, Event, Any>.StateDefinitionBuilder<CallState.InProgress.Parked>
) : (CallState.InProgress.Parked, Event.UnPark) -> StateMachine.Graph.State.TransitionTo<CallState, Any> {

    override fun invoke(
        right: CallState.InProgress.Parked,
        left: Event.UnPark
    ): StateMachine.Graph.State.TransitionTo<CallState, Any> {
        // The request is started before the state changes; from UnParking, the handlers written
        // for Connected, UnparkFailure and CancelUnparking decide where the call goes next.
        AbstractStateMachineCallingProvider.handleUnparkRequest(provider, right.unParkCallParams)

        // Loading holds right.unParkCallParams, which CancelUnparkingHandler recovers to rebuild Parked.
        // Throws if callDetails is null.
        return with(state) { right.transitionTo(CallState.InProgress.ParkStatus.UnParking(
                provider.callDetails!!.contact.name,
                Resource.Loading(right.unParkCallParams)
            )) }
    }
}
