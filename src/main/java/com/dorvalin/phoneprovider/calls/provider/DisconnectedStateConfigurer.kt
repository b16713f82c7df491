/*
 * Wires the Disconnected state: an entry action that picks the next event, and handlers for the
 * two events it can send, PostCallStart and Finish.
 */
package com.dorvalin.phoneprovider.calls.provider

import com.dorvalin.phoneprovider.calls.data.CallState
import com.dorvalin.phoneprovider.calls.provider.AbstractStateMachineCallingProvider.Event
import unnamed.ProviderState
import com.tinder.StateMachine

class DisconnectedStateConfigurer(
    val provider: AbstractStateMachineCallingProvider<ProviderState>
) :
    (StateMachine.GraphBuilder<CallState, Event, Any>.StateDefinitionBuilder<CallState.InProgress.Disconnected>) -> Unit {

    override fun invoke(state: StateMachine.GraphBuilder<CallState, Event, Any>.StateDefinitionBuilder<CallState.InProgress.Disconnected>) =
        with(state) {
            // The entry action sends one of the two events registered below, so removing either
            // handler would leave the call in Disconnected on that path.
            onEnter(DisconnectedEnterAction(provider))
            on(StateMachine.Matcher.any(Event.PostCallStart::class.java), PostCallStartHandler(this, provider))
            on(StateMachine.Matcher.any(Event.Finish::class.java), DisconnectedFinishHandler(this))
            Unit
        }
}
