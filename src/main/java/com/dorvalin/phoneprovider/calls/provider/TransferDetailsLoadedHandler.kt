/*
 * Handles CallDetailsLoaded during a transfer by leaving the transferring status for
 * CallActionsReady. The new state is built from the provider's callDetails and its started, parked
 * and transferring flags.
 */
package com.dorvalin.phoneprovider.calls.provider

import com.dorvalin.phoneprovider.calls.data.CallState
import com.tinder.StateMachine
import unnamed.ProviderState

class TransferDetailsLoadedHandler(
    val transferringState: StateMachine.GraphBuilder<CallState, AbstractStateMachineCallingProvider.Event, Any>.StateDefinitionBuilder<CallState.InProgress.Transfer.TransferringStatus>,
    val provider: AbstractStateMachineCallingProvider<ProviderState>
) : (CallState.InProgress.Transfer.TransferringStatus, AbstractStateMachineCallingProvider.Event.CallDetailsLoaded) -> StateMachine.Graph.State.TransitionTo<CallState, Any> {

    override fun invoke(
        from: CallState.InProgress.Transfer.TransferringStatus,
        event: AbstractStateMachineCallingProvider.Event.CallDetailsLoaded,
    ): StateMachine.Graph.State.TransitionTo<CallState, Any> {
        // Nothing is read from the event, so the provider's fields must already reflect the loaded
        // details when this runs.
        return with(transferringState) {
            from.transitionTo(
                CallState.InProgress.CallActionsReady(provider.callDetails, provider.isStarted, provider.isParked, provider.isTransferring)
            )
        }
    }
}
