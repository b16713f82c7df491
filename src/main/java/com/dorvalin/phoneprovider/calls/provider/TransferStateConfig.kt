/*
 * Sets up the transfer-initiated state, where only transfer status updates and transfer
 * cancellation are matched. Status events go to a handler that needs just the builder, while
 * cancellation also gets the provider.
 */
package com.dorvalin.phoneprovider.calls.provider

import com.dorvalin.phoneprovider.calls.data.CallState
import com.dorvalin.phoneprovider.calls.data.CallState.InProgress.Transfer.TransferInitiated
import com.dorvalin.phoneprovider.calls.provider.AbstractStateMachineCallingProvider.Event
import unnamed.CancelTransferHandler
import unnamed.ProviderState
import com.tinder.StateMachine

internal class TransferStateConfig(private val provider: AbstractStateMachineCallingProvider<ProviderState>) : (StateMachine.GraphBuilder<CallState, Event, Any>.StateDefinitionBuilder<TransferInitiated>) -> Unit {
  override fun invoke(stateBuilder: StateMachine.GraphBuilder<CallState, Event, Any>.StateDefinitionBuilder<TransferInitiated>) {
    stateBuilder.on(StateMachine.Matcher.any(Event.TransferringStatus::class.java), TransferStatusHandler(stateBuilder))
    // No other event has a transition defined by this configuration.
    stateBuilder.on(StateMachine.Matcher.any(Event.CancelTransfer::class.java), CancelTransferHandler(provider, stateBuilder))
  }
}
