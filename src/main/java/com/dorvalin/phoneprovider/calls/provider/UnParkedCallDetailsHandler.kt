/*
 * Moves an UnParked call to CallActionsReady when a CallDetailsLoaded event arrives, as the
 * Connected state does. The new state's four values come from the provider at that moment, not
 * from the event, so they reflect whatever the provider holds when the event is handled.
 */
package com.dorvalin.phoneprovider.calls.provider

import com.dorvalin.phoneprovider.calls.data.CallState
import com.dorvalin.phoneprovider.calls.provider.AbstractStateMachineCallingProvider.Event
import unnamed.ProviderState
import com.tinder.StateMachine

class UnParkedCallDetailsHandler(
    private val unParkedState: StateMachine.GraphBuilder<CallState, Event, Any>.StateDefinitionBuilder<CallState.InProgress.UnParked>,
    private val provider: AbstractStateMachineCallingProvider<ProviderState>
) : Function2<CallState.InProgress.UnParked, Event.CallDetailsLoaded, StateMachine.Graph.State.TransitionTo<CallState, Any>> {
    override fun invoke(
        it: CallState.InProgress.UnParked,
        event: Event.CallDetailsLoaded
    ): StateMachine.Graph.State.TransitionTo<CallState, Any> {
        return with(unParkedState) {
            it.transitionTo(
                CallState.InProgress.CallActionsReady(
                    provider.callDetails, provider.isStarted, provider.isParked, provider.isTransferring
                )
            )
        }
    }
}
