/*
 * Handles a Connected event while the call is in the Accepted state by moving the state machine to
 * Connected, stamped with the provider's start time.
 */
package com.dorvalin.phoneprovider.calls.provider

import com.dorvalin.phoneprovider.calls.data.CallState
import com.dorvalin.phoneprovider.calls.provider.AbstractStateMachineCallingProvider.Event
import unnamed.ProviderState
import com.tinder.StateMachine

class AcceptedConnectedHandler(
    val state: StateMachine.GraphBuilder<CallState, Event, Any>.StateDefinitionBuilder<CallState.InProgress.Accepted>,
    val provider: AbstractStateMachineCallingProvider<ProviderState>
) : (CallState.InProgress.Accepted, Event.Connected) -> StateMachine.Graph.State.TransitionTo<CallState, Any> {

    override fun invoke(
        right: CallState.InProgress.Accepted,
        left: Event.Connected
    ): StateMachine.Graph.State.TransitionTo<CallState, Any> {
        // provider.startTime is read when the Connected event is handled, so whatever the provider
        // holds at that moment becomes the Connected state's start time; no provider field is
        // changed here.
        return with(state) { right.transitionTo(CallState.InProgress.Connected(
                startTime = provider.startTime
            )) }
    }
}
