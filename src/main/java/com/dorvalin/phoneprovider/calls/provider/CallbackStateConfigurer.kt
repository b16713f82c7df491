/*
 * Defines the Callback state's transitions: EndCall goes to CallbackEndCallHandler and
 * Disconnected to CallbackDisconnectedHandler, each given the provider and this state builder.
 */
package com.dorvalin.phoneprovider.calls.provider

import com.dorvalin.phoneprovider.calls.data.CallState
import com.dorvalin.phoneprovider.calls.provider.AbstractStateMachineCallingProvider.Event
import unnamed.ProviderState
import com.tinder.StateMachine

class CallbackStateConfigurer(
    val provider: AbstractStateMachineCallingProvider<ProviderState>
) : (StateMachine.GraphBuilder<CallState, Event, Any>.StateDefinitionBuilder<CallState.InProgress.Callback>) -> Unit {

    override fun invoke(state: StateMachine.GraphBuilder<CallState, Event, Any>.StateDefinitionBuilder<CallState.InProgress.Callback>) = with(state) {
        // Each handler gets this builder because it calls transitionTo inside with(state).
        on(StateMachine.Matcher.any(Event.EndCall::class.java), CallbackEndCallHandler(provider, this))
        on(StateMachine.Matcher.any(Event.Disconnected::class.java), CallbackDisconnectedHandler(provider, this))
        // Unit makes the with block, and so invoke, return Unit as the function type requires.
        Unit
    }
}
