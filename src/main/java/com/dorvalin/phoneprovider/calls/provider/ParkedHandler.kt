/*
 * Handles Parked during Parking. It stores in lastUpdateTime how long the call ran since the later
 * of its start and its last unpark, stamps parkStartTime, and moves to InProgress.Parked. For
 * example, startTime 10000, unparkStartTime 25000 and a clock of 40000 give lastUpdateTime 15000.
 */
package com.dorvalin.phoneprovider.calls.provider

import android.os.SystemClock
import com.dorvalin.phoneprovider.calls.data.CallState
import com.tinder.StateMachine
import unnamed.ProviderState

class ParkedHandler(
    val provider: AbstractStateMachineCallingProvider<ProviderState>,
    val parkingState: StateMachine.GraphBuilder<CallState, AbstractStateMachineCallingProvider.Event, Any>.StateDefinitionBuilder<CallState.InProgress.ParkStatus.Parking>
) : (CallState.InProgress.ParkStatus.Parking, AbstractStateMachineCallingProvider.Event.Parked) -> StateMachine.Graph.State.TransitionTo<CallState, Any> {
    override fun invoke(
        from: CallState.InProgress.ParkStatus.Parking,
        event: AbstractStateMachineCallingProvider.Event.Parked,
    ): StateMachine.Graph.State.TransitionTo<CallState, Any> {

        // Time spent since the later of call start and last unpark
        provider.lastUpdateTime = SystemClock.elapsedRealtime() -
                maxOf(provider.startTime, provider.unparkStartTime)
        // ParkingDisconnectedHandler uses a positive parkStartTime as the call's end time.
        provider.parkStartTime = SystemClock.elapsedRealtime()

        // elapsedRealtime is read again here, so the Parked timestamp can be a few milliseconds
        // later than parkStartTime.
        return with(parkingState) {
            from.transitionTo(
                CallState.InProgress.Parked(SystemClock.elapsedRealtime(), provider.lastUpdateTime, event.unparkCallParams)
            )
        }
    }
}
