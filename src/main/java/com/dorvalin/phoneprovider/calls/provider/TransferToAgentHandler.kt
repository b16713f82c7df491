package com.dorvalin.phoneprovider.calls.provider

import com.dorvalin.phoneprovider.calls.data.CallState
import com.dorvalin.phoneprovider.calls.provider.CallbackFlowHandler
import io.reactivex.internal.functions.Functions
import unnamed.ParkFailureHandlerFor
import unnamed.ProviderState
import com.tinder.StateMachine
import unnamed.TransferCallbacks
import unnamed.TransferResultFormatter

/**
 * Sends the transfer to the chosen agent and moves to TransferInitiated without waiting for the
 * result.
 */
internal class TransferToAgentHandler(
    private val provider: AbstractStateMachineCallingProvider<ProviderState>,
    private val agentSelectionState: StateMachine.GraphBuilder<
        CallState,
        AbstractStateMachineCallingProvider.Event,
        Any
        >.StateDefinitionBuilder<CallState.InProgress.Transfer.AgentSelection>
) :
    (
        CallState.InProgress.Transfer.AgentSelection,
        AbstractStateMachineCallingProvider.Event.TransferToAgent
    ) -> StateMachine.Graph.State.TransitionTo<CallState, Any> {
    override fun invoke(
        state: CallState.InProgress.Transfer.AgentSelection,
        e: AbstractStateMachineCallingProvider.Event.TransferToAgent
    ): StateMachine.Graph.State.TransitionTo<CallState, Any> {
        val agent = e.agent
        val type = e.type
        // Call details must be loaded; a null callDetails throws here before any request is made.
        val disposable = provider.transferToAgent(
            provider.callDetails!!.id,
            agent,
            type
        )
            .V(CallbackFlowHandler(provider, 1))
            .k(provider.schedulerProvider.ui())
            .s(
                TransferCallbacks(3, "Transfer result", TransferResultFormatter.INSTANCE),
                Functions.d,
                Functions.c,
                Functions.c
            )
            .S(
                ParkFailureHandlerFor(
                    provider,
                    agent,
                    type
                ),
                Functions.e,
                Functions.c,
                Functions.d
            )
        provider.compositeDisposable.a(disposable)
        // The state changes right away. The outcome of the request is handled later by the
        // callbacks above, after TransferInitiated has already been published.
        return with(agentSelectionState) { state.transitionTo(CallState.InProgress.Transfer.TransferInitiated) }
    }
}
