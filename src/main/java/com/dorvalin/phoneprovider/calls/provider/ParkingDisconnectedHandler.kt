/*
 * Decides what a Disconnected event means during Parking, based only on the result already stored
 * on the Parking state. The failure branch also sets the provider's endTime before the duration is
 * computed.
 */
package com.dorvalin.phoneprovider.calls.provider

import android.os.SystemClock
import com.dorvalin.phoneprovider.calls.data.CallState
import com.tinder.StateMachine
import unnamed.Resource
import unnamed.ProviderState

/**
 * On Disconnected while parking: if parking has already failed, the call moves to
 * InProgress.Disconnected; otherwise it stays in Parking with the contact's name.
 */
class ParkingDisconnectedHandler(
    val provider: AbstractStateMachineCallingProvider<ProviderState>,
    val parkingState: StateMachine.GraphBuilder<CallState, AbstractStateMachineCallingProvider.Event, Any>.StateDefinitionBuilder<CallState.InProgress.ParkStatus.Parking>
) : (CallState.InProgress.ParkStatus.Parking, AbstractStateMachineCallingProvider.Event.Disconnected) -> StateMachine.Graph.State.TransitionTo<CallState, Any> {

    override fun invoke(
        from: CallState.InProgress.ParkStatus.Parking,
        event: AbstractStateMachineCallingProvider.Event.Disconnected,
    ): StateMachine.Graph.State.TransitionTo<CallState, Any> {
        return if (from.result is Resource.Failure<*>) {
            // A positive parkStartTime, as set by ParkedHandler, becomes the end time; zero or
            // below falls back to the current clock.
            provider.endTime = if (provider.parkStartTime > 0) provider.parkStartTime else SystemClock.elapsedRealtime()
            val duration = AbstractStateMachineCallingProvider.getCallDuration(provider)
            with(parkingState) { from.transitionTo(CallState.InProgress.Disconnected(duration)) }
        } else {
            with(parkingState) {
                // callDetails is asserted non-null with !!, so this branch requires loaded details
                // and throws NullPointerException when they are null.
                from.transitionTo(CallState.InProgress.ParkStatus.Parking(provider.callDetails!!.contact.name, from.result))
            }
        }
    }
}
