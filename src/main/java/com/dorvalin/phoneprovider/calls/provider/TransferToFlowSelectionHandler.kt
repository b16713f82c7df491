/*
 * Handles a TransferToFlow event in Transfer.FlowSelection by queueing the transfer request on the
 * provider for the current call and moving to TransferInitiated. TransferToFlowStateConfigurer
 * registers it.
 */
package com.dorvalin.phoneprovider.calls.provider

import com.dorvalin.phoneprovider.calls.data.CallState
import unnamed.ProviderState
import com.tinder.StateMachine

internal class TransferToFlowSelectionHandler(
    private val provider: AbstractStateMachineCallingProvider<ProviderState>,
    private val flowSelectionState: StateMachine.GraphBuilder<
        CallState,
        AbstractStateMachineCallingProvider.Event,
        Any
        >.StateDefinitionBuilder<CallState.InProgress.Transfer.FlowSelection>
) : (
    CallState.InProgress.Transfer.FlowSelection,
    AbstractStateMachineCallingProvider.Event.TransferToFlow
) -> StateMachine.Graph.State.TransitionTo<CallState, Any> {
    override fun invoke(
        state: CallState.InProgress.Transfer.FlowSelection,
        e: AbstractStateMachineCallingProvider.Event.TransferToFlow
    ): StateMachine.Graph.State.TransitionTo<CallState, Any> {
        // The id is read from the provider rather than from the state, and !! throws if no details
        // are loaded, in which case nothing is queued.
        val callId = provider.callDetails!!.id
        provider.queueTransferRequest(callId, e)
        return with(flowSelectionState) { state.transitionTo(CallState.InProgress.Transfer.TransferInitiated) }
    }
}
