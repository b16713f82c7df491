/*
 * Turns a failed connection of an accepted call into an error state: a ConnectingError event in
 * Accepted leads to Done.ConnectingError.CallError.
 */
package com.dorvalin.phoneprovider.calls.provider

import com.dorvalin.phoneprovider.calls.data.CallState
import com.dorvalin.phoneprovider.calls.provider.AbstractStateMachineCallingProvider.Event
import unnamed.ProviderState
import com.tinder.StateMachine

class AcceptedConnectingErrorHandler(
    val state: StateMachine.GraphBuilder<CallState, Event, Any>.StateDefinitionBuilder<CallState.InProgress.Accepted>,
    val provider: AbstractStateMachineCallingProvider<ProviderState>
) : (CallState.InProgress.Accepted, Event.ConnectingError) -> StateMachine.Graph.State.TransitionTo<CallState, Any> {

    override fun invoke(
        right: CallState.InProgress.Accepted,
        left: Event.ConnectingError
    ): StateMachine.Graph.State.TransitionTo<CallState, Any> {
        // The error state takes the event's throwable together with the provider's current
        // callParams and callDetails, so observers get the cause and the call context in one
        // value; callDetails is passed as it is, null or not.
        return with(state) { right.transitionTo(CallState.Done.ConnectingError.CallError(
                left.throwable,
                provider.callParams,
                provider.callDetails
            )) }
    }
}
