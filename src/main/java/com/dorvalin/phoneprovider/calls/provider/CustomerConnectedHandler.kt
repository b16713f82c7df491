package com.dorvalin.phoneprovider.calls.provider

import com.dorvalin.phoneprovider.calls.data.CallState
import com.dorvalin.phoneprovider.calls.data.CallState.InProgress.CallActionsReady
import com.dorvalin.phoneprovider.calls.provider.AbstractStateMachineCallingProvider.Event
import unnamed.ns1

/**
 * Handles CustomerConnected while in CallActionsReady.
 */
class CustomerConnectedHandler(private val transitionBuilder: ns1.b<CallState, Event, Any>.a<CallActionsReady>) : (CallActionsReady, Event.CustomerConnected) -> Any {

  override fun invoke(
    ready: CallActionsReady,
    connected: Event.CustomerConnected
  ): Any {
    // The label is fixed, and no data from the event or the current state is passed on.
    return with(transitionBuilder) { ready.c(CallState.InProgress.CustomerConnected("Customer Connected")) }
  }
}
