/*
 * Configures the Accepted state: its enter action runs on arrival, then a Connected or a
 * ConnectingError event picks the next state through its own handler. The shared disconnected
 * transition is added, but no end-call transition is registered for Accepted, unlike Connected,
 * ConnectingError and UnParked.
 */
package com.dorvalin.phoneprovider.calls.provider

import com.dorvalin.phoneprovider.calls.data.CallState
import com.dorvalin.phoneprovider.calls.provider.AbstractStateMachineCallingProvider.Event
import unnamed.ProviderState
import com.tinder.StateMachine

class ConnectingStateInitializer(private val provider: AbstractStateMachineCallingProvider<ProviderState>) :
    Function1<StateMachine.GraphBuilder<CallState, Event, Any>.StateDefinitionBuilder<CallState.InProgress.Accepted>, Unit> {
    override fun invoke(connectingState: StateMachine.GraphBuilder<CallState, Event, Any>.StateDefinitionBuilder<CallState.InProgress.Accepted>) {
        connectingState.onEnter(AcceptedEnterAction(provider))
        connectingState.on(
            StateMachine.Matcher.any(
                Event.Connected::class.java
            ), AcceptedConnectedHandler(connectingState, provider)
        )
        connectingState.on(
            StateMachine.Matcher.any(
                Event.ConnectingError::class.java
            ), AcceptedConnectingErrorHandler(connectingState, provider)
        )
        AbstractStateMachineCallingProvider.addDisconnectedTransition(provider, connectingState)
    }
}
