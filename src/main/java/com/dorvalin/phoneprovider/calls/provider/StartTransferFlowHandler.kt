/*
 * Starts a cold transfer by building a cached agent stream from the provider and moving to
 * Transfer.AgentSelection with that stream and type COLD. TransferToAgentStateConfigurer then
 * waits in that state for the agent choice.
 */
package com.dorvalin.phoneprovider.calls.provider

import com.dorvalin.phoneprovider.calls.data.CallState
import unnamed.ProviderState
import com.tinder.StateMachine

internal class StartTransferFlowHandler(
    private val provider: AbstractStateMachineCallingProvider<ProviderState>,
    private val callActionsReadyState: StateMachine.GraphBuilder<
        CallState,
        AbstractStateMachineCallingProvider.Event,
        Any
        >.StateDefinitionBuilder<CallState.InProgress.CallActionsReady>
) :
    (
        CallState.InProgress.CallActionsReady,
        AbstractStateMachineCallingProvider.Event.StartTransferFlow
    ) -> StateMachine.Graph.State.TransitionTo<CallState, Any> {
    override fun invoke(
        state: CallState.InProgress.CallActionsReady,
        e: AbstractStateMachineCallingProvider.Event.StartTransferFlow
    ): StateMachine.Graph.State.TransitionTo<CallState, Any> {
        // replay(1) keeps the last agent list, so every subscriber of the state gets it without
        // subscribing upstream again.
        val availableAgents =
            provider.fetchAvailableAgents().toObservable()
                .replay(1)
        // autoConnect subscribes upstream only when the first observer subscribes, and subscribeOn
        // runs that subscription on the io scheduler.
        val agents = availableAgents.autoConnect()
            .subscribeOn(provider.schedulerProvider.io())
        val phase = CallState.InProgress.Transfer.AgentSelection(
            agents,
            CallState.InProgress.Transfer.TransferType.COLD
        )
        return with(callActionsReadyState) { state.transitionTo(phase) }
    }
}
