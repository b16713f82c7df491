/*
 * Handles each TransferringStatus event while transferring by moving to a new TransferringStatus.
 * The new state is built from the event's userName, transferredEntity and result, so repeated
 * status updates replace the state rather than leave it.
 */
package com.dorvalin.phoneprovider.calls.provider

import com.dorvalin.phoneprovider.calls.data.CallState
import com.tinder.StateMachine

class TransferringStatusHandler(
    val transferringState: StateMachine.GraphBuilder<CallState, AbstractStateMachineCallingProvider.Event, Any>.StateDefinitionBuilder<CallState.InProgress.Transfer.TransferringStatus>
) : (CallState.InProgress.Transfer.TransferringStatus, AbstractStateMachineCallingProvider.Event.TransferringStatus) -> StateMachine.Graph.State.TransitionTo<CallState, Any> {

    override fun invoke(
        from: CallState.InProgress.Transfer.TransferringStatus,
        event: AbstractStateMachineCallingProvider.Event.TransferringStatus,
    ): StateMachine.Graph.State.TransitionTo<CallState, Any> {
        // No provider field and no value from the previous status is read, so every earlier status
        // value is dropped.
        return with(transferringState) {
            from.transitionTo(
                CallState.InProgress.Transfer.TransferringStatus(event.userName, event.transferredEntity, event.result)
            )
        }
    }
}
