/*
 * Wires the TransferringStatus state. Loaded details lead to CallActionsReady, a new
 * TransferringStatus event replaces the status, and CancelTransfer goes to its handler with the
 * provider and the builder. The provider attaches its EndCall, dismiss-transfer and Disconnected
 * transitions, and the Disconnected one is registered after CancelTransfer.
 */
package com.dorvalin.phoneprovider.calls.provider

import com.dorvalin.phoneprovider.calls.data.CallState
import com.tinder.StateMachine
import kotlin.Unit
import unnamed.CancelTransferHandler
import unnamed.ProviderState

class TransferStateConfigurator(val provider: AbstractStateMachineCallingProvider<ProviderState>) : (StateMachine.GraphBuilder<CallState, AbstractStateMachineCallingProvider.Event, Any>.StateDefinitionBuilder<CallState.InProgress.Transfer.TransferringStatus>) -> Unit {
    override fun invoke(transferring: StateMachine.GraphBuilder<CallState, AbstractStateMachineCallingProvider.Event, Any>.StateDefinitionBuilder<CallState.InProgress.Transfer.TransferringStatus>) {
        transferring.on<AbstractStateMachineCallingProvider.Event.CallDetailsLoaded>(TransferDetailsLoadedHandler(transferring, provider))
        // TransferringStatusHandler needs only the builder, because the new status is copied
        // entirely from the event.
        transferring.on<AbstractStateMachineCallingProvider.Event.TransferringStatus>(TransferringStatusHandler(transferring))
        provider.addEndCallTransition(transferring)
        provider.addDismissTransferTransition(transferring)
        transferring.on<AbstractStateMachineCallingProvider.Event.CancelTransfer>(CancelTransferHandler(provider, transferring))
        provider.addDisconnectedTransition(transferring)
    }
}
