/*
 * Handles StartQueueTransferFlow while call actions are ready by moving to Transfer.FlowSelection,
 * where TransferToFlowStateConfigurer waits for the chosen flow. Unlike the agent transfer
 * handlers, it starts no fetch and reads nothing from the provider.
 */
package com.dorvalin.phoneprovider.calls.provider

import com.dorvalin.phoneprovider.calls.data.CallState
import com.tinder.StateMachine

internal class StartQueueTransferFlowHandler(
    private val callActionsReadyState: StateMachine.GraphBuilder<
        CallState,
        AbstractStateMachineCallingProvider.Event,
        Any
        >.StateDefinitionBuilder<CallState.InProgress.CallActionsReady>
) :
    (
        CallState.InProgress.CallActionsReady,
        AbstractStateMachineCallingProvider.Event.StartQueueTransferFlow
    ) -> StateMachine.Graph.State.TransitionTo<CallState, Any> {
    override fun invoke(
        state: CallState.InProgress.CallActionsReady,
        e: AbstractStateMachineCallingProvider.Event.StartQueueTransferFlow
    ): StateMachine.Graph.State.TransitionTo<CallState, Any> {
        // No request is sent yet; the transfer is queued only once a TransferToFlow event arrives.
        val phase = CallState.InProgress.Transfer.FlowSelection
        return with(callActionsReadyState) { state.transitionTo(phase) }
    }
}
