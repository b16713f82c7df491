/*
 * Turns a CallDetailsLoaded event in the Connected state into a move to CallActionsReady. The new
 * state's values are read from the provider when the event is handled, not from the event, and the
 * builder is held only to reach its transitionTo.
 */
package com.dorvalin.phoneprovider.calls.provider

import com.dorvalin.phoneprovider.calls.data.CallState
import com.dorvalin.phoneprovider.calls.provider.AbstractStateMachineCallingProvider.Event
import unnamed.ProviderState
import com.tinder.StateMachine

class ConnectedCallDetailsHandler(
    private val connectedState: StateMachine.GraphBuilder<CallState, Event, Any>.StateDefinitionBuilder<CallState.InProgress.Connected>,
    private val provider: AbstractStateMachineCallingProvider<ProviderState>
) : Function2<CallState.InProgress.Connected, Event.CallDetailsLoaded, StateMachine.Graph.State.TransitionTo<CallState, Any>> {

    override fun invoke(
        it: CallState.InProgress.Connected,
        event: Event.CallDetailsLoaded
    ): StateMachine.Graph.State.TransitionTo<CallState, Any> {
        return with(connectedState) {
            // Arguments follow the constructor order details, started, parked, transferring;
            // swapping any two of the three booleans would still compile.
            it.transitionTo(
                CallState.InProgress.CallActionsReady(
                    provider.callDetails, provider.isStarted, provider.isParked, provider.isTransferring
                )
            )
        }
    }
}
