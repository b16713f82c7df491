/*
 * Registers what a connecting queued call may do. Four event types get dedicated handlers, and the
 * provider then adds its shared disconnect, end-call and ignore transitions to the same state
 * builder.
 */
package com.dorvalin.phoneprovider.calls.provider

import com.dorvalin.phoneprovider.calls.data.CallState
import com.dorvalin.phoneprovider.calls.provider.AbstractStateMachineCallingProvider.Event
import unnamed.ProviderState
import com.tinder.StateMachine

internal class ConnectingStateConfig(private val provider: AbstractStateMachineCallingProvider<ProviderState>) : (StateMachine.GraphBuilder<CallState, Event, Any>.StateDefinitionBuilder<CallState.Queued.Connecting>) -> Unit {
  override fun invoke(stateBuilder: StateMachine.GraphBuilder<CallState, Event, Any>.StateDefinitionBuilder<CallState.Queued.Connecting>) {
    // Each matcher selects by event class, so an instance of any subclass of that event matches as
    // well.
    stateBuilder.on(StateMachine.Matcher.any(Event.Connected::class.java), ConnectedFromConnectingHandler(stateBuilder, provider))
    stateBuilder.on(StateMachine.Matcher.any(Event.Ringing::class.java), RingingHandler(stateBuilder))
    stateBuilder.on(StateMachine.Matcher.any(Event.ConnectingError::class.java), ConnectingErrorHandler(stateBuilder))
    stateBuilder.on(StateMachine.Matcher.any(Event.Finish::class.java), FinishHandler(stateBuilder))

    // The provider helpers take the same builder, so their transitions join the four handlers
    // above for this state.
    provider.addDisconnectedTransition(stateBuilder)
    provider.addEndCallTransition(stateBuilder)
    provider.addIgnoreTransition(stateBuilder)
  }
}
