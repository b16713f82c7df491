/*
 * Moves a call from the ringing queued state to the accepted in-progress state when an accept-call
 * event arrives; nothing in the event is read.
 */
package com.dorvalin.phoneprovider.calls.provider

import com.dorvalin.phoneprovider.calls.data.CallState
import com.dorvalin.phoneprovider.calls.data.CallState.Queued
import com.dorvalin.phoneprovider.calls.provider.AbstractStateMachineCallingProvider.Event
import com.tinder.StateMachine

class AcceptCallHandler(private val transitionBuilder: StateMachine.GraphBuilder<CallState, Event, Any>.StateDefinitionBuilder<Queued.Ringing>) : (Queued.Ringing, Event.AcceptCall) -> StateMachine.Graph.State.TransitionTo<CallState, Any> {

  override fun invoke(
    ringing: Queued.Ringing,
    call: Event.AcceptCall
  ): StateMachine.Graph.State.TransitionTo<CallState, Any> {
    // with puts the builder in scope, because transitionTo can only be called inside it; no side
    // effect is passed.
    return with(transitionBuilder) { ringing.transitionTo(CallState.InProgress.Accepted) }
  }
}
