/*
 * Configures ConnectingError, which still accepts end-call and disconnected events through the
 * shared provider helpers. A Finish event is the only transition added directly here, and it leads
 * to Finished, whose enter action logs the state history and disposes the provider's
 * subscriptions.
 */
package com.dorvalin.phoneprovider.calls.provider

import com.dorvalin.phoneprovider.calls.data.CallState
import com.dorvalin.phoneprovider.calls.provider.AbstractStateMachineCallingProvider.Event
import unnamed.ProviderState
import com.tinder.StateMachine

class ConnectingErrorStateInitializer(private val provider: AbstractStateMachineCallingProvider<ProviderState>) :
    Function1<StateMachine.GraphBuilder<CallState, Event, Any>.StateDefinitionBuilder<CallState.Done.ConnectingError>, Unit> {
    override fun invoke(connectingErrorState: StateMachine.GraphBuilder<CallState, Event, Any>.StateDefinitionBuilder<CallState.Done.ConnectingError>) {
        AbstractStateMachineCallingProvider.addEndCallTransition(provider, connectingErrorState)
        AbstractStateMachineCallingProvider.addDisconnectedTransition(provider, connectingErrorState)
        connectingErrorState.on(
            StateMachine.Matcher.any(Event.Finish::class.java),
            ConnectingErrorFinishHandler(connectingErrorState)
        )
    }
}
