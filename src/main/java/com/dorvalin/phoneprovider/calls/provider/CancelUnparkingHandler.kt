package com.dorvalin.phoneprovider.calls.provider

import com.dorvalin.phoneprovider.calls.data.CallState
import com.dorvalin.phoneprovider.calls.provider.AbstractStateMachineCallingProvider.Event
import unnamed.ProviderState
import com.tinder.StateMachine

class CancelUnparkingHandler(
    val state: StateMachine.Builder<CallState, Event, Any?>.Transition<CallState.InProgress.ParkStatus.UnParking>,
    val provider: AbstractStateMachineCallingProvider<ProviderState>
) : (CallState.InProgress.ParkStatus.UnParking, Event.CancelUnparking) -> CallState {

    override fun invoke(
        left: CallState.InProgress.ParkStatus.UnParking,
        right: Event.CancelUnparking
    ): CallState {
        // Returns to Parked with the saved park start and last update times. getDataOrThrow
        // recovers the unPark value that UnParkHandler stored in Loading.
        return state.transitionTo(
            left,
            CallState.InProgress.Parked(
                provider.parkStartTime,
                provider.lastUpdateTime,
                left.result.getDataOrThrow()
            )
        )
    }
}
