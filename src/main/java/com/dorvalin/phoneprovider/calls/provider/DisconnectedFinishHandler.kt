package com.dorvalin.phoneprovider.calls.provider

import com.dorvalin.phoneprovider.calls.data.CallState
import com.dorvalin.phoneprovider.calls.provider.AbstractStateMachineCallingProvider.Event
import com.tinder.StateMachine

class DisconnectedFinishHandler(
    val state: StateMachine.Builder<CallState, Event, Any?>.Transition<CallState.InProgress.Disconnected>
) : (CallState.InProgress.Disconnected, Event.Finish) -> CallState {

    override fun invoke(
        left: CallState.InProgress.Disconnected,
        right: Event.Finish
    ): CallState {
        // Reached when DisconnectedEnterAction found no call details, so PostCall is skipped and
        // the call ends here.
        return state.transitionTo(left, CallState.Done.Finished)
    }
}
