package com.dorvalin.phoneprovider.calls.provider

import com.dorvalin.phoneprovider.calls.data.CallState
import com.dorvalin.phoneprovider.calls.provider.AbstractStateMachineCallingProvider.Event
import unnamed.ProviderState
import unnamed.Resource
import com.tinder.StateMachine

class UnparkFailureHandler(
    val state: StateMachine.Builder<CallState, Event, Any?>.Transition<CallState.InProgress.ParkStatus.UnParking>,
    val provider: AbstractStateMachineCallingProvider<ProviderState>
) : (CallState.InProgress.ParkStatus.UnParking, Event.UnparkFailure) -> CallState {

    override fun invoke(
        left: CallState.InProgress.ParkStatus.UnParking,
        right: Event.UnparkFailure
    ): CallState {
        // The state stays in UnParking, and Loading is replaced by Failure with the call params
        // and reason. Throws if callDetails is null.
        return state.transitionTo(
            left,
            CallState.InProgress.ParkStatus.UnParking(
                provider.callDetails!!.contact.name,
                Resource.Failure(provider.getCallParams(), right.reason)
            )
        )
    }
}
