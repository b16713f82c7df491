package com.dorvalin.phoneprovider.calls.provider

import com.dorvalin.phoneprovider.calls.data.CallState
import com.dorvalin.phoneprovider.calls.data.CallState.InProgress.Transfer.TransferInitiated
import com.dorvalin.phoneprovider.calls.provider.AbstractStateMachineCallingProvider.Event
import unnamed.CancelTransferHandler
import unnamed.ProviderState
import unnamed.ns1

/**
 * Only TransferringStatus and CancelTransfer are registered for TransferInitiated. Cancelling gets
 * the provider; a status update needs only the builder.
 */
internal class TransferStateConfig(private val provider: AbstractStateMachineCallingProvider<ProviderState>) : (ns1.b<CallState, Event, Any>.a<TransferInitiated>) -> Unit {
  override fun invoke(stateBuilder: ns1.b<CallState, Event, Any>.a<TransferInitiated>) {
    stateBuilder.a(ns1.c(Event.TransferringStatus::class.java), TransferStatusHandler(stateBuilder))
    stateBuilder.a(ns1.c(Event.CancelTransfer::class.java), CancelTransferHandler(provider, stateBuilder))
  }
}
