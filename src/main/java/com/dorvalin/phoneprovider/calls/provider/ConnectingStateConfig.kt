package com.dorvalin.phoneprovider.calls.provider

import com.dorvalin.phoneprovider.calls.data.CallState
import com.dorvalin.phoneprovider.calls.provider.AbstractStateMachineCallingProvider.Event
import unnamed.ProviderState
import unnamed.ns1

/**
 * Registers the events accepted while connecting.
 */
internal class ConnectingStateConfig(private val provider: AbstractStateMachineCallingProvider<ProviderState>) : (ns1.b<CallState, Event, Any>.a<*>) -> Unit {
  override fun invoke(stateBuilder: ns1.b<CallState, Event, Any>.a<*>) {
    stateBuilder.a(ns1.c(Event.Connected::class.java), ConnectedFromConnectingHandler(stateBuilder, provider))
    stateBuilder.a(ns1.c(Event.Ringing::class.java), RingingHandler(stateBuilder))
    stateBuilder.a(ns1.c(Event.ConnectingError::class.java), ConnectingErrorHandler(stateBuilder))
    stateBuilder.a(ns1.c(Event.Finish::class.java), FinishHandler(stateBuilder))

    // These provider transitions add disconnect, end-call and ignore handling. The in-progress
    // state reuses the first two, so changes there affect both states.
    provider.addDisconnectedTransition(stateBuilder)
    provider.addEndCallTransition(stateBuilder)
    provider.addIgnoreTransition(stateBuilder)
  }
}
