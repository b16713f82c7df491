/*
 * Wires the CustomerConnected state. A CallDetailsLoaded event goes to
 * CustomerConnectedDetailsHandler, and the shared end-call and disconnected transitions from
 * AbstractStateMachineCallingProvider are added to the same state builder. The builder is passed
 * into the handler so that its transitionTo calls are scoped to this state.
 */
package com.dorvalin.phoneprovider.calls.provider

import com.dorvalin.phoneprovider.calls.data.CallState
import unnamed.ProviderState
import com.tinder.StateMachine

/**
 * Configures the transitions available while the customer is connected.
 */
internal class InProgressStateConfigurer(
    private val provider: AbstractStateMachineCallingProvider<ProviderState>
) : (StateMachine.GraphBuilder<
    CallState,
    AbstractStateMachineCallingProvider.Event,
    Any
    >.StateDefinitionBuilder<CallState.InProgress.CustomerConnected>) -> Unit {
    override fun invoke(
        state: StateMachine.GraphBuilder<
            CallState,
            AbstractStateMachineCallingProvider.Event,
            Any
            >.StateDefinitionBuilder<CallState.InProgress.CustomerConnected>
    ) {
        // when we get details, send a call actions ready state
        state.on(
            StateMachine.Matcher.any(AbstractStateMachineCallingProvider.Event.CallDetailsLoaded::class.java),
            CustomerConnectedDetailsHandler(state, provider)
        )

        // These helpers take the same builder, so all three event kinds register on one state
        // definition.
        AbstractStateMachineCallingProvider.addEndCallTransition(provider, state)
        AbstractStateMachineCallingProvider.addDisconnectedTransition(provider, state)
    }
}
