package com.dorvalin.phoneprovider.calls.provider

import com.dorvalin.phoneprovider.calls.data.CallState
import com.dorvalin.phoneprovider.calls.data.CallState.InProgress.Transfer.TransferInitiated
import com.dorvalin.phoneprovider.calls.data.CallState.InProgress.Transfer.TransferringStatus
import com.dorvalin.phoneprovider.calls.provider.AbstractStateMachineCallingProvider.Event
import unnamed.ns1

/**
 * Handles TransferringStatus while in TransferInitiated.
 */
class TransferStatusHandler(private val transitionBuilder: ns1.b<CallState, Event, Any>.a<TransferInitiated>) : (TransferInitiated, Event.TransferringStatus) -> Any {

  override fun invoke(
    initiated: TransferInitiated,
    status: Event.TransferringStatus
  ): Any {
    return with(transitionBuilder) {
      // The new state takes user name, transferred entity and result only from the event; nothing
      // from the initiated state carries over.
      initiated.c(
        TransferringStatus(
          status.userName,
          status.transferredEntity,
          status.result
        )
      )
    }
  }
}
