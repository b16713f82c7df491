package com.dorvalin.phoneprovider.calls.provider

import com.dorvalin.phoneprovider.calls.data.CallState
import com.dorvalin.phoneprovider.calls.data.CallState.InProgress.CallActionsReady
import com.dorvalin.phoneprovider.calls.provider.AbstractStateMachineCallingProvider.Event
import unnamed.ParkingStateHandler
import unnamed.ProviderState
import unnamed.ns1

/**
 * Registers the events accepted once call actions are ready: DTMF, the transfer flows, parking,
 * end call, disconnect, loaded details and customer connected.
 */
internal class InProgressStateConfig(private val provider: AbstractStateMachineCallingProvider<ProviderState>) : (ns1.b<CallState, Event, Any>.a<CallActionsReady>) -> Unit {
  override fun invoke(stateBuilder: ns1.b<CallState, Event, Any>.a<CallActionsReady>) {
    // Handlers that act on the call receive the provider; the queue-transfer and
    // customer-connected handlers receive only the builder.
    stateBuilder.a(ns1.c(Event.Dtmf::class.java), DtmfHandler(provider, stateBuilder))
    stateBuilder.a(ns1.c(Event.StartTransferFlow::class.java), StartTransferFlowHandler(provider, stateBuilder))
    stateBuilder.a(ns1.c(Event.TransferToFlow::class.java), TransferToFlowFromReadyHandler(provider, stateBuilder))
    stateBuilder.a(ns1.c(Event.StartWarmTransferFlow::class.java), StartWarmTransferFlowHandler(provider, stateBuilder))
    stateBuilder.a(ns1.c(Event.StartQueueTransferFlow::class.java), StartQueueTransferFlowHandler(stateBuilder))
    stateBuilder.a(ns1.c(Event.Park::class.java), ParkingStateHandler(provider, stateBuilder))
    // Shared with the connecting state. Unlike connecting, no ignore transition is added.
    provider.addEndCallTransition(stateBuilder)
    provider.addDisconnectedTransition(stateBuilder)
    stateBuilder.a(ns1.c(Event.CallDetailsLoaded::class.java), CallDetailsLoadedHandler(stateBuilder, provider))
    stateBuilder.a(ns1.c(Event.CustomerConnected::class.java), CustomerConnectedHandler(stateBuilder))
  }
}
