/*
 * Leaves the ready in-progress state for the customer-connected state when the customer joins,
 * using a fixed label and ignoring the event's contents.
 */
package com.dorvalin.phoneprovider.calls.provider

import com.dorvalin.phoneprovider.calls.data.CallState
import com.dorvalin.phoneprovider.calls.data.CallState.InProgress.CallActionsReady
import com.dorvalin.phoneprovider.calls.provider.AbstractStateMachineCallingProvider.Event
import com.tinder.StateMachine

class CustomerConnectedHandler(private val transitionBuilder: StateMachine.GraphBuilder<CallState, Event, Any>.StateDefinitionBuilder<CallActionsReady>) : (CallActionsReady, Event.CustomerConnected) -> StateMachine.Graph.State.TransitionTo<CallState, Any> {

  override fun invoke(
    ready: CallActionsReady,
    connected: Event.CustomerConnected
  ): StateMachine.Graph.State.TransitionTo<CallState, Any> {
    // The label is a literal, so every such transition yields a target state with the same text,
    // whatever the call.
    return with(transitionBuilder) { ready.transitionTo(CallState.InProgress.CustomerConnected("Customer Connected")) }
  }
}
