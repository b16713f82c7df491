/*
 * Returns an UnParking call to Parked when the unpark is cancelled, rebuilding Parked from the
 * provider's park timing and the data held in UnParking's result.
 */
package com.dorvalin.phoneprovider.calls.provider

import com.dorvalin.phoneprovider.calls.data.CallState
import com.dorvalin.phoneprovider.calls.provider.AbstractStateMachineCallingProvider.Event
import unnamed.ProviderState
import com.tinder.StateMachine

class CancelUnparkingHandler(
    val state: StateMachine.GraphBuilder<CallState, Event, Any>.StateDefinitionBuilder<CallState.InProgress.ParkStatus.UnParking>,
    val provider: AbstractStateMachineCallingProvider<ProviderState>
) : (CallState.InProgress.ParkStatus.UnParking, Event.CancelUnparking) -> StateMachine.Graph.State.TransitionTo<CallState, Any> {

    override fun invoke(
        left: CallState.InProgress.ParkStatus.UnParking,
        right: Event.CancelUnparking
    ): StateMachine.Graph.State.TransitionTo<CallState, Any> {
        // dataOrThrow reads the data in left.result: UnParkHandler puts the parked state's
        // unParkCallParams there, while UnparkFailureHandler puts provider.callParams there.
        return with(state) { left.transitionTo(CallState.InProgress.Parked(
                provider.parkStartTime,
                provider.lastUpdateTime,
                left.result.dataOrThrow
            )) }
    }
}
