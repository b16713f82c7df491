/*
 * Wires the Transfer.AgentSelection state, which the cold and warm start handlers enter. A
 * TransferToAgent event goes to TransferToAgentHandler, which starts the transfer, and the shared
 * dismiss-transfer and disconnected transitions from AbstractStateMachineCallingProvider are
 * added.
 */
package com.dorvalin.phoneprovider.calls.provider

import com.dorvalin.phoneprovider.calls.data.CallState
import unnamed.ProviderState
import com.tinder.StateMachine

/**
 * Configures the transitions available while an agent is being selected for a transfer.
 */
internal class TransferToAgentStateConfigurer(
    private val provider: AbstractStateMachineCallingProvider<ProviderState>
) : (StateMachine.GraphBuilder<
    CallState,
    AbstractStateMachineCallingProvider.Event,
    Any
    >.StateDefinitionBuilder<CallState.InProgress.Transfer.AgentSelection>) -> Unit {
    override fun invoke(
        state: StateMachine.GraphBuilder<
            CallState,
            AbstractStateMachineCallingProvider.Event,
            Any
            >.StateDefinitionBuilder<CallState.InProgress.Transfer.AgentSelection>
    ) {
        // The handler receives this same builder, so its transitionTo to TransferInitiated is
        // scoped to AgentSelection.
        state.on(
            StateMachine.Matcher.any(AbstractStateMachineCallingProvider.Event.TransferToAgent::class.java),
            TransferToAgentHandler(provider, state)
        )

        AbstractStateMachineCallingProvider.addDismissTransferTransition(provider, state)
        AbstractStateMachineCallingProvider.addDisconnectedTransition(provider, state)
    }
}
