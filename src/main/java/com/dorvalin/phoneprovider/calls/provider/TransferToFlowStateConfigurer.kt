/*
 * Wires the Transfer.FlowSelection state, which StartQueueTransferFlowHandler enters. A
 * TransferToFlow event goes to TransferToFlowSelectionHandler, and the shared dismiss-transfer and
 * disconnected transitions are added, matching the agent selection state.
 */
package com.dorvalin.phoneprovider.calls.provider

import com.dorvalin.phoneprovider.calls.data.CallState
import unnamed.ProviderState
import com.tinder.StateMachine

/**
 * Configures the transitions available while a flow is being selected for a transfer.
 */
internal class TransferToFlowStateConfigurer(
    private val provider: AbstractStateMachineCallingProvider<ProviderState>
) : (StateMachine.GraphBuilder<
    CallState,
    AbstractStateMachineCallingProvider.Event,
    Any
    >.StateDefinitionBuilder<CallState.InProgress.Transfer.FlowSelection>) -> Unit {
    override fun invoke(
        state: StateMachine.GraphBuilder<
            CallState,
            AbstractStateMachineCallingProvider.Event,
            Any
            >.StateDefinitionBuilder<CallState.InProgress.Transfer.FlowSelection>
    ) {
        // Passing this builder lets the handler's transitionTo run in the FlowSelection state's
        // scope.
        state.on(
            StateMachine.Matcher.any(AbstractStateMachineCallingProvider.Event.TransferToFlow::class.java),
            TransferToFlowSelectionHandler(provider, state)
        )

        AbstractStateMachineCallingProvider.addDismissTransferTransition(provider, state)
        AbstractStateMachineCallingProvider.addDisconnectedTransition(provider, state)
    }
}
