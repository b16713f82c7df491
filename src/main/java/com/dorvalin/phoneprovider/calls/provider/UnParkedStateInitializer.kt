/*
 * Configures UnParked like Connected: entering it starts a call-details subscription, and a
 * CallDetailsLoaded event moves the call to CallActionsReady. An end-call transition comes from
 * the shared helper, but no disconnected transition or Dtmf handler is registered here.
 */
package com.dorvalin.phoneprovider.calls.provider

import com.dorvalin.phoneprovider.calls.data.CallState
import com.dorvalin.phoneprovider.calls.provider.AbstractStateMachineCallingProvider.Event
import unnamed.ProviderState
import com.tinder.StateMachine

class UnParkedStateInitializer(private val provider: AbstractStateMachineCallingProvider<ProviderState>) :
    Function1<StateMachine.GraphBuilder<CallState, Event, Any>.StateDefinitionBuilder<CallState.InProgress.UnParked>, Unit> {
    override fun invoke(unParkedState: StateMachine.GraphBuilder<CallState, Event, Any>.StateDefinitionBuilder<CallState.InProgress.UnParked>) {
        unParkedState.onEnter(UnParkedEnterHandler(provider))
        unParkedState.on(
            StateMachine.Matcher.any(Event.CallDetailsLoaded::class.java),
            UnParkedCallDetailsHandler(
                unParkedState,
                provider
            )
        )
        AbstractStateMachineCallingProvider.addEndCallTransition(provider, unParkedState)
    }
}
