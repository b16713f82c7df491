/*
 * Configures the UnParking state. UnparkFailure, CancelUnparking, Connected, EndCall and UnPark
 * events each get their own handler, and the shared disconnected transition is added last. EndCall
 * fires a request and moves to Disconnecting, while UnPark stays in UnParking with a Loading
 * result.
 */
package com.dorvalin.phoneprovider.calls.provider

import com.dorvalin.phoneprovider.calls.data.CallState
import com.dorvalin.phoneprovider.calls.provider.AbstractStateMachineCallingProvider.Event
import unnamed.ProviderState
import com.tinder.StateMachine

class ParkingStateInitializer(private val provider: AbstractStateMachineCallingProvider<ProviderState>) :
    Function1<StateMachine.GraphBuilder<CallState, Event, Any>.StateDefinitionBuilder<CallState.InProgress.ParkStatus.UnParking>, Unit> {
    /**
     * The parameter named selected is the UnParking builder; every handler gets it to build its
     * transition.
     */
    override fun invoke(selected: StateMachine.GraphBuilder<CallState, Event, Any>.StateDefinitionBuilder<CallState.InProgress.ParkStatus.UnParking>) {
        selected.on(
            StateMachine.Matcher.any(
                Event.UnparkFailure::class.java
            ), UnparkFailureHandler(selected, provider)
        )
        selected.on(
            StateMachine.Matcher.any(
                Event.CancelUnparking::class.java
            ), CancelUnparkingHandler(selected, provider)
        )
        selected.on(StateMachine.Matcher.any(Event.Connected::class.java), UnParkedConnectedHandler(provider, selected))
        selected.on(StateMachine.Matcher.any(Event.EndCall::class.java), UnParkingEndCallHandler(provider, selected))
        selected.on(StateMachine.Matcher.any(Event.UnPark::class.java), UnParkingUnParkHandler(provider, selected))
        AbstractStateMachineCallingProvider.addDisconnectedTransition(provider, selected)
    }
}
