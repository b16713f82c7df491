package com.dorvalin.phoneprovider.calls.provider

import com.dorvalin.phoneprovider.calls.data.CallState
import com.dorvalin.phoneprovider.calls.data.CallState.Queued
import com.dorvalin.phoneprovider.calls.provider.AbstractStateMachineCallingProvider.Event
import unnamed.ns1

/**
 * Handles AcceptCall while ringing in the queue.
 */
class AcceptCallHandler(private val transitionBuilder: ns1.b<CallState, Event, Any>.a<Queued.Ringing>) : (Queued.Ringing, Event.AcceptCall) -> Any {

  override fun invoke(
    ringing: Queued.Ringing,
    call: Event.AcceptCall
  ): Any {
    // Accepted is used as a single value, so the event's contents are not read.
    return with(transitionBuilder) { ringing.c(CallState.InProgress.Accepted) }
  }
}
