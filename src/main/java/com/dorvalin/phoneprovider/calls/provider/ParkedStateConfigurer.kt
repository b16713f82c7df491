/*
 * Configures the Parked state: an entry action, EndCall leading to Disconnecting, UnPark leading
 * to UnParking, and the provider's shared Disconnected transition.
 */
package com.dorvalin.phoneprovider.calls.provider

import com.dorvalin.phoneprovider.calls.data.CallState
import com.dorvalin.phoneprovider.calls.provider.AbstractStateMachineCallingProvider.Event
import unnamed.ProviderState
import com.tinder.StateMachine

class ParkedStateConfigurer(
    val provider: AbstractStateMachineCallingProvider<ProviderState>
) : (StateMachine.GraphBuilder<CallState, Event, Any>.StateDefinitionBuilder<CallState.InProgress.Parked>) -> Unit {

    override fun invoke(state: StateMachine.GraphBuilder<CallState, Event, Any>.StateDefinitionBuilder<CallState.InProgress.Parked>) = with(state) {
        onEnter(ParkedEnterAction(provider))
        on(StateMachine.Matcher.any(Event.EndCall::class.java), ParkedEndCallHandler(provider, this))
        on(StateMachine.Matcher.any(Event.UnPark::class.java), UnParkHandler(provider, this))
        // The Disconnected handling comes from the provider's helper instead of a handler in this
        // file, so any change to it affects every state that uses the same helper.
        AbstractStateMachineCallingProvider.addDisconnectedTransition(provider, this)
        Unit
    }
}
