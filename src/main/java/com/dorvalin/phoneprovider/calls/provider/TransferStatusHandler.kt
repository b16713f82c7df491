/*
 * Turns a transfer status event into a transferring-status state by copying the user name,
 * transferred entity and result from the event.
 */
package com.dorvalin.phoneprovider.calls.provider

import com.dorvalin.phoneprovider.calls.data.CallState
import com.dorvalin.phoneprovider.calls.data.CallState.InProgress.Transfer.TransferInitiated
import com.dorvalin.phoneprovider.calls.data.CallState.InProgress.Transfer.TransferringStatus
import com.dorvalin.phoneprovider.calls.provider.AbstractStateMachineCallingProvider.Event
import com.tinder.StateMachine

class TransferStatusHandler(private val transitionBuilder: StateMachine.GraphBuilder<CallState, Event, Any>.StateDefinitionBuilder<TransferInitiated>) : (TransferInitiated, Event.TransferringStatus) -> StateMachine.Graph.State.TransitionTo<CallState, Any> {

  override fun invoke(
    initiated: TransferInitiated,
    status: Event.TransferringStatus
  ): StateMachine.Graph.State.TransitionTo<CallState, Any> {
    return with(transitionBuilder) {
      // The initiated state contributes nothing; all three fields of the new state come from the
      // event, in the order the event supplies them.
      initiated.transitionTo(
        TransferringStatus(
          status.userName,
          status.transferredEntity,
          status.result
        )
      )
    }
  }
}
