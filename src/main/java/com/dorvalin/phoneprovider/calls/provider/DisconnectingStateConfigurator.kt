/*
 * Configures the Disconnecting state by registering DisconnectingEnterAction as its on-enter hook
 * and letting the provider attach the transition from addDisconnectedTransition. Its function type
 * matches the block that a state definition takes while the graph is built.
 */
package com.dorvalin.phoneprovider.calls.provider

import com.tinder.StateMachine
import com.dorvalin.phoneprovider.calls.data.CallState
import kotlin.Unit
import unnamed.ProviderState

class DisconnectingStateConfigurator(val provider: AbstractStateMachineCallingProvider<ProviderState>) : (StateMachine.GraphBuilder<CallState, AbstractStateMachineCallingProvider.Event, Any>.StateDefinitionBuilder<CallState.InProgress.Disconnecting>) -> Unit {

    override fun invoke(disconnecting: StateMachine.GraphBuilder<CallState, AbstractStateMachineCallingProvider.Event, Any>.StateDefinitionBuilder<CallState.InProgress.Disconnecting>) {
        disconnecting.onEnter(DisconnectingEnterAction(provider))
        provider.addDisconnectedTransition(disconnecting)
    }
}
