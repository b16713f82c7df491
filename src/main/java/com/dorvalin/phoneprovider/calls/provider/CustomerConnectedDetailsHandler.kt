/*
 * Turns a CallDetailsLoaded event in the CustomerConnected state into CallActionsReady, built from
 * the provider's current details and flags rather than from the event itself.
 * InProgressStateConfigurer registers it.
 */
package com.dorvalin.phoneprovider.calls.provider

import com.dorvalin.phoneprovider.calls.data.CallState
import unnamed.ProviderState
import com.tinder.StateMachine

internal class CustomerConnectedDetailsHandler(
    private val customerConnectedState: StateMachine.GraphBuilder<
        CallState,
        AbstractStateMachineCallingProvider.Event,
        Any
        >.StateDefinitionBuilder<CallState.InProgress.CustomerConnected>,
    private val provider: AbstractStateMachineCallingProvider<ProviderState>
) : (
    CallState.InProgress.CustomerConnected,
    AbstractStateMachineCallingProvider.Event.CallDetailsLoaded
) -> StateMachine.Graph.State.TransitionTo<CallState, Any> {
    override fun invoke(
        state: CallState.InProgress.CustomerConnected,
        e: AbstractStateMachineCallingProvider.Event.CallDetailsLoaded
    ): StateMachine.Graph.State.TransitionTo<CallState, Any> {
        // The values are read from the provider at the moment the event is handled, in this order:
        // details, started, parked, transferring.
        val newState = CallState.InProgress.CallActionsReady(
            provider.callDetails,
            provider.isStarted,
            provider.isParked,
            provider.isTransferring
        )
        return with(customerConnectedState) { state.transitionTo(newState) }
    }
}
