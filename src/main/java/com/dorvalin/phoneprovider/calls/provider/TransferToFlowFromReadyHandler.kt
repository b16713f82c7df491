/*
 * Lets a TransferToFlow event skip flow selection. From CallActionsReady it queues the transfer
 * request on the provider with the call id and goes straight to TransferInitiated.
 */
package com.dorvalin.phoneprovider.calls.provider

import com.dorvalin.phoneprovider.calls.data.CallState
import unnamed.ProviderState
import com.tinder.StateMachine

internal class TransferToFlowFromReadyHandler(
    private val provider: AbstractStateMachineCallingProvider<ProviderState>,
    private val callActionsReadyState: StateMachine.GraphBuilder<
        CallState,
        AbstractStateMachineCallingProvider.Event,
        Any
        >.StateDefinitionBuilder<CallState.InProgress.CallActionsReady>
) : (
    CallState.InProgress.CallActionsReady,
    AbstractStateMachineCallingProvider.Event.TransferToFlow
) -> StateMachine.Graph.State.TransitionTo<CallState, Any> {
    override fun invoke(
        state: CallState.InProgress.CallActionsReady,
        e: AbstractStateMachineCallingProvider.Event.TransferToFlow
    ): StateMachine.Graph.State.TransitionTo<CallState, Any> {
        // The id comes from the state's own callDetails, not the provider's. The !! throws if the
        // state was built without details, before anything is queued.
        val callId = state.callDetails!!.id
        provider.queueTransferRequest(callId, e)
        return with(callActionsReadyState) { state.transitionTo(CallState.InProgress.Transfer.TransferInitiated) }
    }
}
