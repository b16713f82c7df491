/*
 * Wires the state that waits for initialization. An Initialize event runs InitializeTransition
 * with the provider and this builder, and the shared end-call and ignore transitions are added.
 * Unlike the other configurers, the builder is typed on CallState itself rather than on a
 * subclass.
 */
package com.dorvalin.phoneprovider.calls.provider

import com.dorvalin.phoneprovider.calls.data.CallState
import unnamed.InitializeTransition
import unnamed.ProviderState
import com.tinder.StateMachine

/**
 * Configures the transitions available in the state that waits for initialization.
 */
internal class InitializeStateConfigurer(
    private val provider: AbstractStateMachineCallingProvider<ProviderState>
) : (StateMachine.GraphBuilder<
    CallState,
    AbstractStateMachineCallingProvider.Event,
    Any
>.StateDefinitionBuilder<CallState>) -> Unit {
    override fun invoke(
        state: StateMachine.GraphBuilder<
            CallState,
            AbstractStateMachineCallingProvider.Event,
            Any
        >.StateDefinitionBuilder<CallState>
    ) {
        // Matcher.any matches every event of the Initialize class, whatever its fields hold.
        state.on(
            StateMachine.Matcher.any(AbstractStateMachineCallingProvider.Event.Initialize::class.java),
            InitializeTransition(provider, state)
        )

        AbstractStateMachineCallingProvider.addEndCallTransition(provider, state)
        AbstractStateMachineCallingProvider.addIgnoreTransition(provider, state)
    }
}
