/*
 * Keeps the call in UnParking when the unpark fails, replacing the loading result with a Failure
 * that carries the reason.
 */
package com.dorvalin.phoneprovider.calls.provider

import com.dorvalin.phoneprovider.calls.data.CallState
import com.dorvalin.phoneprovider.calls.provider.AbstractStateMachineCallingProvider.Event
import unnamed.ProviderState
import unnamed.Resource
import com.tinder.StateMachine

class UnparkFailureHandler(
    val state: StateMachine.GraphBuilder<CallState, Event, Any>.StateDefinitionBuilder<CallState.InProgress.ParkStatus.UnParking>,
    val provider: AbstractStateMachineCallingProvider<ProviderState>
) : (CallState.InProgress.ParkStatus.UnParking, Event.UnparkFailure) -> StateMachine.Graph.State.TransitionTo<CallState, Any> {

    override fun invoke(
        left: CallState.InProgress.ParkStatus.UnParking,
        right: Event.UnparkFailure
    ): StateMachine.Graph.State.TransitionTo<CallState, Any> {
        // The Failure holds provider.callParams, not the unParkCallParams kept in the Loading
        // result, and that data is what CancelUnparkingHandler later reads to rebuild Parked;
        // callDetails!! throws if the details are null.
        return with(state) { left.transitionTo(CallState.InProgress.ParkStatus.UnParking(
                provider.callDetails!!.contact.name,
                Resource.Failure(provider.callParams, right.reason)
            )) }
    }
}
