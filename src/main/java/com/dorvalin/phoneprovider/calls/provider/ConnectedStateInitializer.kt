/*
 * Wires the Connected state: entering it starts a call-details subscription, a CallDetailsLoaded
 * event then moves to CallActionsReady, and a Dtmf event is handled in place. End-call and
 * disconnected transitions come from shared provider helpers that other state initializers reuse.
 */
package com.dorvalin.phoneprovider.calls.provider

import com.dorvalin.phoneprovider.calls.data.CallState
import com.dorvalin.phoneprovider.calls.provider.AbstractStateMachineCallingProvider.Event
import unnamed.ProviderState
import com.tinder.StateMachine

class ConnectedStateInitializer(private val provider: AbstractStateMachineCallingProvider<ProviderState>) :
    Function1<StateMachine.GraphBuilder<CallState, Event, Any>.StateDefinitionBuilder<CallState.InProgress.Connected>, Unit> {
    override fun invoke(connectedState: StateMachine.GraphBuilder<CallState, Event, Any>.StateDefinitionBuilder<CallState.InProgress.Connected>) {
        connectedState.onEnter(ConnectedEnterHandler(provider))
        // Each handler gets this same builder so it can call transitionTo or dontTransition on the
        // current state.
        connectedState.on(
            StateMachine.Matcher.any(Event.CallDetailsLoaded::class.java), ConnectedCallDetailsHandler(
                connectedState,
                provider
            )
        )
        connectedState.on(StateMachine.Matcher.any(Event.Dtmf::class.java), ConnectedDtmfHandler(provider, connectedState))
        AbstractStateMachineCallingProvider.addEndCallTransition(provider, connectedState)
        AbstractStateMachineCallingProvider.addDisconnectedTransition(provider, connectedState)
    }
}
