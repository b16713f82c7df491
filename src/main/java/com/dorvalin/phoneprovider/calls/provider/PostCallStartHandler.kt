package com.dorvalin.phoneprovider.calls.provider

import com.dorvalin.phoneprovider.calls.data.CallState
import com.dorvalin.phoneprovider.calls.provider.AbstractStateMachineCallingProvider.Event
import unnamed.ProviderState
import com.tinder.StateMachine

class PostCallStartHandler(
    val state: StateMachine.Builder<CallState, Event, Any?>.Transition<CallState.InProgress.Disconnected>,
    val provider: AbstractStateMachineCallingProvider<ProviderState>
) : (CallState.InProgress.Disconnected, Event.PostCallStart) -> CallState {

    override fun invoke(
        left: CallState.InProgress.Disconnected,
        right: Event.PostCallStart
    ): CallState {
        // The duration, params and details are read once, when PostCall is entered.
        // DisconnectedEnterAction sends PostCallStart only when callDetails is non-null.
        val postCallState = CallState.InProgress.PostCall(
            callDuration = AbstractStateMachineCallingProvider.callDuration(provider),
            callParams = provider.getCallParams(),
            callDetails = provider.callDetails
        )

        return state.transitionTo(left, postCallState)
    }
}
