package com.dorvalin.phoneprovider.calls.provider

import com.dorvalin.phoneprovider.calls.data.CallState
import com.dorvalin.phoneprovider.calls.provider.AbstractStateMachineCallingProvider.Event
import unnamed.ProviderState
import com.tinder.StateMachine

class AcceptedConnectedHandler(
    val state: StateMachine.Builder<CallState, Event, Any?>.Transition<CallState.InProgress.Accepted>,
    val provider: AbstractStateMachineCallingProvider<ProviderState>
) : (CallState.InProgress.Accepted, Event.Connected) -> CallState {

    override fun invoke(
        right: CallState.InProgress.Accepted,
        left: Event.Connected
    ): CallState {
        // The start time comes from provider.startTime, not the clock at this event, so Connected
        // reflects the time already recorded.
        return state.transitionTo(
            right,
            CallState.InProgress.Connected(
                startTime = provider.startTime
            )
        )
    }
}
