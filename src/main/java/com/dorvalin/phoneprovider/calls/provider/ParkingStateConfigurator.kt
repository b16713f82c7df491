/*
 * Wires the Parking state. ParkFailure keeps the call in Parking with a failed result,
 * CancelParking returns to CallActionsReady, and Parked moves to InProgress.Parked. Disconnected
 * ends the call only after a failed park, and Park goes to ParkingStateHandler. Each handler is
 * built with the provider and this state's builder, and the provider then attaches the transition
 * from addEndCallTransition.
 */
package com.dorvalin.phoneprovider.calls.provider

import com.tinder.StateMachine
import com.dorvalin.phoneprovider.calls.data.CallState
import kotlin.Unit
import unnamed.ParkingStateHandler
import unnamed.ProviderState

class ParkingStateConfigurator(val provider: AbstractStateMachineCallingProvider<ProviderState>) : (StateMachine.GraphBuilder<CallState, AbstractStateMachineCallingProvider.Event, Any>.StateDefinitionBuilder<CallState.InProgress.ParkStatus.Parking>) -> Unit {
    override fun invoke(parking: StateMachine.GraphBuilder<CallState, AbstractStateMachineCallingProvider.Event, Any>.StateDefinitionBuilder<CallState.InProgress.ParkStatus.Parking>) {
        parking.on<AbstractStateMachineCallingProvider.Event.ParkFailure>(ParkFailureHandler(parking, provider))
        parking.on<AbstractStateMachineCallingProvider.Event.CancelParking>(CancelParkingHandler(provider, parking))
        parking.on<AbstractStateMachineCallingProvider.Event.Disconnected>(ParkingDisconnectedHandler(provider, parking))
        parking.on<AbstractStateMachineCallingProvider.Event.Parked>(ParkedHandler(provider, parking))
        parking.on<AbstractStateMachineCallingProvider.Event.Park>(ParkingStateHandler(provider, parking))
        provider.addEndCallTransition(parking)
    }
}
