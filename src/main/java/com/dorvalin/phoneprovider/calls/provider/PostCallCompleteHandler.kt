package com.dorvalin.phoneprovider.calls.provider

import com.dorvalin.phoneprovider.calls.data.CallState
import com.dorvalin.phoneprovider.calls.provider.AbstractStateMachineCallingProvider.Event
import com.tinder.StateMachine

class PostCallCompleteHandler(
    val state: StateMachine.Builder<CallState, Event, Any?>.Transition<CallState.InProgress.PostCall>
) : (CallState.InProgress.PostCall, Event.PostCallComplete) -> CallState {

    override fun invoke(
        left: CallState.InProgress.PostCall,
        right: Event.PostCallComplete
    ): CallState {
        // Completing post-call ends in Done.Finished, the same terminal state as the Finish path
        // from Disconnected.
        return state.transitionTo(left, CallState.Done.Finished)
    }
}
