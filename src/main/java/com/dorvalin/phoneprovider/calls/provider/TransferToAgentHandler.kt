/*
 * Handles the agent choice made in Transfer.AgentSelection. It starts provider.transferToAgent for
 * the current call, chains the result through CallingProviderHandler, logs it on the ui scheduler
 * and hands it to ParkFailureHandlerFor, then moves at once to TransferInitiated. The transition
 * does not wait for the transfer outcome, because the subscription lives on in
 * provider.transferDisposable.
 */
package com.dorvalin.phoneprovider.calls.provider

import com.dorvalin.phoneprovider.calls.data.CallState
import com.dorvalin.freshcaller.backend.model.User
import io.reactivex.Observable
import io.reactivex.internal.functions.Functions
import unnamed.Resource
import unnamed.ParkFailureHandlerFor
import unnamed.ProviderState
import com.tinder.StateMachine
import unnamed.CallingProviderHandler
import unnamed.LoggingConsumer
import unnamed.ResultLogger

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
        // callDetails!! throws if no details are loaded, before any request starts. Each result is
        // logged and passed to ParkFailureHandlerFor, along with the same agent and type, on the
        // ui scheduler.
        val disposable = provider.transferToAgent(
            provider.callDetails!!.id,
            agent,
            type
        )
            .concatMap(CallingProviderHandler<Resource<Boolean>, Observable<Pair<Resource<Boolean>, User>>>(provider, 0))
            .observeOn(provider.schedulerProvider.ui())
            .doOnNext(
                LoggingConsumer(3, "Transfer result", ResultLogger.INSTANCE)
            )
            .subscribe(
                ParkFailureHandlerFor(
                    provider,
                    agent,
                    type
                ),
                Functions.ON_ERROR_MISSING
            )
        // Held in transferDisposable, so a cancelled or dismissed transfer stops waiting for its outcome.
        provider.transferDisposable.add(disposable)
        // This returns right after subscribing, so the machine is in TransferInitiated before any
        // transfer result arrives.
        return with(agentSelectionState) { state.transitionTo(CallState.InProgress.Transfer.TransferInitiated) }
    }
}
