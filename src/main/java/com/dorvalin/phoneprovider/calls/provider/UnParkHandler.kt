package com.dorvalin.phoneprovider.calls.provider

import com.dorvalin.phoneprovider.calls.data.CallState
import com.dorvalin.phoneprovider.calls.provider.AbstractStateMachineCallingProvider.Event
import unnamed.ProviderState
import unnamed.Resource
import com.tinder.StateMachine

class UnParkHandler(
    val provider: AbstractStateMachineCallingProvider<ProviderState>,
    val state: StateMachine.Builder<CallState, Event, Any?>.Transition<CallState.InProgress.Parked>
) : (CallState.InProgress.Parked, Event.UnPark) -> CallState {

    override fun invoke(
        right: CallState.InProgress.Parked,
        left: Event.UnPark
    ): CallState {
        // The unpark request only starts here. Its outcome comes back later as an event, handled
        // in the UnParking state.
        AbstractStateMachineCallingProvider.handleUnparkRequest(provider, right.unPark)

        // Loading holds right.unPark, which CancelUnparkingHandler recovers to rebuild Parked.
        // Throws if callDetails is null.
        return state.transitionTo(
            right,
            CallState.InProgress.ParkStatus.UnParking(
                provider.callDetails!!.contact.name,
                Resource.Loading(right.unPark)
            )
        )
    }
}
