/*
 * Moves a disconnected call into PostCall on the PostCallStart event, packing the call's duration,
 * parameters and details into the new state.
 */
package com.dorvalin.phoneprovider.calls.provider

import com.dorvalin.phoneprovider.calls.data.CallState
import com.dorvalin.phoneprovider.calls.provider.AbstractStateMachineCallingProvider.Event
import unnamed.ProviderState
import com.tinder.StateMachine

class PostCallStartHandler(
    val state: StateMachine.GraphBuilder<CallState, Event, Any>.StateDefinitionBuilder<CallState.InProgress.Disconnected>,
    val provider: AbstractStateMachineCallingProvider<ProviderState>
) : (CallState.InProgress.Disconnected, Event.PostCallStart) -> StateMachine.Graph.State.TransitionTo<CallState, Any> {

    override fun invoke(
        left: CallState.InProgress.Disconnected,
        right: Event.PostCallStart
    ): StateMachine.Graph.State.TransitionTo<CallState, Any> {
        // getCallDuration is read when this event is handled, not when the call disconnected.
        // DisconnectedEnterAction sends PostCallStart only when callDetails is not null, so on
        // that path the details passed here are set.
        val postCallState = CallState.InProgress.PostCall(
            callDuration = AbstractStateMachineCallingProvider.getCallDuration(provider),
            callParams = provider.callParams,
            callDetails = provider.callDetails
        )

        return with(state) { left.transitionTo(postCallState) }
    }
}
