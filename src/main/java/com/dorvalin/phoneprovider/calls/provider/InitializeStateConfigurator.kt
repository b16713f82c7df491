/*
 * Adds the Initialize event to a state definition typed on the base CallState and routes it to
 * InitializeTransition.
 */
package com.dorvalin.phoneprovider.calls.provider

import com.tinder.StateMachine
import com.dorvalin.phoneprovider.calls.data.CallState
import kotlin.Unit
import unnamed.InitializeTransition
import unnamed.ProviderState

class InitializeStateConfigurator(val provider: AbstractStateMachineCallingProvider<ProviderState>) : (StateMachine.GraphBuilder<CallState, AbstractStateMachineCallingProvider.Event, Any>.StateDefinitionBuilder<CallState>) -> Unit {

    override fun invoke(defaultTransition: StateMachine.GraphBuilder<CallState, AbstractStateMachineCallingProvider.Event, Any>.StateDefinitionBuilder<CallState>) {
        // InitializeTransition receives the provider and this same builder, and the builder is
        // typed on CallState rather than on one subtype.
        defaultTransition.on<AbstractStateMachineCallingProvider.Event.Initialize>(InitializeTransition(provider, defaultTransition))
    }
}
